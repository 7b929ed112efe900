/*
 * Returns null for any item, so every list entry gets the same null content type.
 */
package com.mt.copyidea.view.activity.feature

import unnamed.cx0
import unnamed.hk1

object NoContentType : hk1<Nothing?>(1), cx0<Any, Nothing?> {

    override fun S(p1: Any): Nothing? {
        return null
    }
}
