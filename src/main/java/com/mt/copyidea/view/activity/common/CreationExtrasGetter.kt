/*
 * Supplies CreationExtras for view-model creation, preferring the given producer and falling back
 * to the activity's default extras when it is null.
 */
package com.mt.copyidea.view.activity.common

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
