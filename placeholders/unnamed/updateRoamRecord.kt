package unnamed

import android.content.Context

// Placeholder: issue 4 joins updateRoamRecord (WidgetRoamPersister).
fun updateRoamRecord(context: Context, step: Int, first: Long, second: Long, third: Long) {
}
