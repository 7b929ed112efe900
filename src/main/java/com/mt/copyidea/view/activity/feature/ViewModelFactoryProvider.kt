/*
 * Returns the activity's defaultViewModelProviderFactory each time it is invoked, read from the
 * activity at call time.
 */
package com.mt.copyidea.view.activity.feature

import androidx.activity.ComponentActivity
import unnamed.a44
import unnamed.ax0
import unnamed.hk1

class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : hk1<a44.b>(0), ax0<a44.b> {

    override fun invoke(): a44.b {
        return activity.defaultViewModelProviderFactory
    }
}
