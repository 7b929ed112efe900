/*
 * Maps a list index to a content type by passing items[index] to keySelector. The result type
 * Nothing? admits only null. An index outside items throws IndexOutOfBoundsException.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Sticky
import unnamed.cx0
import unnamed.hk1

class ItemContentTypeWrapper(
    val keySelector: cx0<Any, Nothing?>,
    val items: List<Sticky>
) : hk1<Nothing?>(1), cx0<Int, Nothing?> {

    override fun S(p1: Int): Nothing? {
        return contentTypeAt(p1)
    }

    private fun contentTypeAt(index: Int): Nothing? {
        val item = items[index]
        val result = keySelector.S(item)
        return result
    }
}
