/*
 * Turns a list index into a key by passing items[index] to keySelector. For example, index 2
 * yields the key of the third Sticky, and out-of-range indices throw.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Sticky
import unnamed.cx0
import unnamed.hk1

class ItemKeyWrapper(
    val keySelector: cx0<Sticky, Any>,
    private val items: List<Sticky>
) : hk1<Any>(1), cx0<Int, Any> {

    override fun S(i: Int): Any {
        return keyAt(i)
    }

    private fun keyAt(index: Int): Any {
        val item = items[index]
        val result = keySelector.S(item)
        return result
    }
}
