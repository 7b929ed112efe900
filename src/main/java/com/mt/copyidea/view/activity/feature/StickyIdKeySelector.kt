/*
 * Uses each Sticky's sticky_id as its list key, so two stickies sharing an id get the same key.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Sticky
import unnamed.cx0
import unnamed.hk1

object StickyIdKeySelector : hk1<Any>(1), cx0<Sticky, Any> {

    override fun S(sticky: Sticky): Any {
        return sticky.sticky_id
    }
}
