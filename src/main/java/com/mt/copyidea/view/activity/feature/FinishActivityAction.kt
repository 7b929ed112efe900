/*
 * Closes the wrapped activity when invoked, usable wherever a no-argument callback is expected.
 */
package com.mt.copyidea.view.activity.feature

class FinishActivityAction(val activity: TagContentActivity):()->Unit{
    override fun invoke() {
        activity.finish()
    }
}
