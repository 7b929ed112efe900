/*
 * Fills a go1 list scope. go1.b is called first with ny.a.c() and fixed arguments. Then one entry
 * per sticky is added through lazyListScope.a, keyed by sticky_id, with a null content type, and
 * drawn by StickyItemContent.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Sticky
import unnamed.cx0
import unnamed.fy3
import unnamed.go1
import unnamed.hk1
import unnamed.ix
import unnamed.ny
import unnamed.xe3

class StickyListBody(
    private val stickies: xe3<List<Sticky>>
) : hk1<fy3>(1), cx0<go1, fy3> {

    override fun S(p1: go1): fy3 {
        buildList(p1)
        return fy3.a
    }

    private fun buildList(lazyListScope: go1) {
        go1.b(
            lazyListScope,
            null,
            null,
            ny.a.c(),
            3,
            null
        )
        // Reading value once and handing the same list to all three wrappers keeps the size, keys
        // and content in step; separate reads could see different lists.
        val stickies = stickies.value
        lazyListScope.a(
            stickies.size,
            ItemKeyWrapper(StickyIdKeySelector, stickies),
            ItemContentTypeWrapper(NoContentType, stickies),
            ix.c(-632812321, true, StickyItemContent(stickies))
        )
    }
}
