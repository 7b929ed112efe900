package unnamed

import android.content.Context

/** A mainland mobile number: 11 digits starting with 1. */
fun String.isPhoneNumber(): Boolean = matches(Regex("1\\d{10}"))

fun isValidPhone(phone: String): Boolean = phone.isPhoneNumber()

/**
 * The SMS send limit: one code a minute. An allowed send is recorded as the last send time, which
 * the code button's 60 s wait counts from.
 */
fun checkSendLimit(context: Context, time: Long): Boolean {
    val state = UserPrefs(context)
    // Exactly 60 000 ms after the last send is still refused and 60 001 ms passes; a time earlier
    // than the last send is refused too.
    if (time - state.lastSendTime() <= 60 * 1000) return false
    state.setLastSendTime(time)
    return true
}

fun isCodeAllowed(context: Context, time: Long): Boolean = checkSendLimit(context, time)
