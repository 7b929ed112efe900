package unnamed

import android.content.Context
import android.text.format.DateUtils

/**
 * The year is always shown and the time never, whatever the sticky's age.
 */
object DateFormatter {
    /** A sticky's date as the device's locale writes it, e.g. "2024年5月3日". */
    fun format(context: Context, time: Long): String =
        DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
}
