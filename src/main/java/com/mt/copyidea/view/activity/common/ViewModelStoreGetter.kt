/*
 * Function object that returns the activity's ViewModelStore, read on each call rather than
 * stored.
 */
package com.mt.copyidea.view.activity.common

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
