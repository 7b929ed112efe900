/*
 * Click callback that closes the given activity.
 */
package com.mt.copyidea.view.activity.feature

class FinishAction(private val activity: ImageViewActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
