/*
 * Click handler for the floating icon. When no animation is running and the user is logged in, it
 * opens FloatingCTRLActivity in a fresh task and then plays a short rotate-and-swap animation on
 * the icon. The busy flag, shared per view from FloatingViewCallback, makes further clicks return
 * at once until that animation ends.
 */
package com.mt.copyidea.service

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.mt.copyidea.R
import com.mt.copyidea.view.activity.common.FloatingCTRLActivity

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AppPreferences

class FloatingClickListener(
    private val busy: Ref.BooleanRef,
    private val service: CuttingService,
    private val v: View,
    private val scope: CoroutineScope,
    private val icon: ImageView
) : (View) -> Unit {

    private fun onClick(it: View) {
        if (busy.element) {
            return
        }
        // Without a stored login token, the click only shows a toast and opens nothing.
        if (AppPreferences(service).loginToken() == "") {
            Toast.makeText(service, service.getString(R.string.un_login), Toast.LENGTH_LONG)
                .show()
            return
        }

        val intent: Intent = Intent(v.context, FloatingCTRLActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        service.startActivity(intent)
        scope.launch {
            busy.element = true
            icon.setBackgroundResource(R.drawable.float_view_icon)
            scope.launch {
                // Covers i = 0 through 20: 21 steps of 10 ms that turn the icon to at most 4
                // degrees. The icon is then reset and its backgrounds swapped, so busy clears
                // about 510 ms after the coroutine starts.
                for (i in 0..20) {
                    icon.rotation = i * 0.2f
                    delay(10)
                }
                icon.rotation = 0F
                icon.setBackgroundResource(R.drawable.float_view_icon1)
                delay(300)
                icon.setBackgroundResource(R.drawable.float_view_icon2)
                busy.element = false
            }
        }
    }

    override fun invoke(p1: View) {
        onClick(p1)
    }


}
