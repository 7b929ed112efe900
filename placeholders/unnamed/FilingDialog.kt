package unnamed

import androidx.fragment.app.DialogFragment

/** Placeholder for issue 4's FilingDialog. */
class FilingDialog : DialogFragment() {
    fun setOnAgree(onAgree: () -> Unit) {}
}
