/*
 * Returns the activity's viewModelStore on each invoke, read at call time rather than captured at
 * construction.
 */
package com.mt.copyidea.view.activity.feature

import androidx.activity.ComponentActivity
import unnamed.ax0
import unnamed.c44
import unnamed.hk1

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : hk1<c44>(0), ax0<c44> {

    override fun invoke(): c44 {
        return activity.viewModelStore
    }

}
