package com.mt.copyidea.view.activity.common

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

internal fun MainActivity.widgetIdCleanup(mode: MutableState<Int>, context: Context) {
    // In mode 2, the widget id stored under "widget_roam" is passed on for removal
    if (mode.value == 2) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("widget_roam", Context.MODE_PRIVATE)
        val longValue = sharedPreferences.getLong("widget_id", 0L)
        // 0 is the getLong default when no id is stored, so it counts as absent and nothing is
        // deleted.
        if (longValue != 0L) {
            getViewModel().getRepository().deleteWidget(longValue)
        }
    }
}
