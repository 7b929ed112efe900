/*
 * Function object that returns the activity's default ViewModelProvider.Factory, read on each call
 * rather than at construction.
 */
package com.mt.copyidea.view.activity.common

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryGetter(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
