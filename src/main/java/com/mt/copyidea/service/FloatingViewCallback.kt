/*
 * Handles EasyFloat's creation result for the floating view. When a view exists, it sets the idle
 * icon and attaches a debounced FloatingClickListener with a fresh busy flag and a main-thread
 * scope. When no view came back, it sets cutting to false and stops the service.
 */
package com.mt.copyidea.service

import android.view.View
import android.widget.ImageView

import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import unnamed.clickWithDebounce

class FloatingViewCallback(private val service: CuttingService) :
    (Boolean, String?, View?) -> Unit {
    private fun onFloatingReady(isInstall: Boolean, tag: String?, v: View?) {
        // floatingCreated is set only when creation succeeded and a view exists; a view reported
        // with isInstall false still gets the listener.
        if (isInstall && v != null) {
            IdeaApplication.instance.model.floatingCreated.value = true
        }
        val scope = CoroutineScope(Dispatchers.Main)
        if (v != null) {
            val icon: ImageView = v.findViewById(R.id.float_view_icon)
            val busy = Ref.BooleanRef()
            icon.setBackgroundResource(R.drawable.float_view_icon2)
            val clickListener = FloatingClickListener(busy, service, v, scope, icon)
            icon.clickWithDebounce(action = clickListener)
        }else{
            IdeaApplication.instance.model.cutting.value = false
            service.stopSelf()
        }
    }

    override fun invoke(p1: Boolean, p2: String?, p3: View?) {
        onFloatingReady(p1, p2, p3)
    }


}
