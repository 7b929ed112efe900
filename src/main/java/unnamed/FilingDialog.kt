package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.mt.copyidea.R

/**
 * The consent to the privacy policy: shown on the first launch (SplashActivity) and from the login
 * screen's policy link. Agreeing records that the app was launched with consent, so later
 * launches go straight home, then runs the host's callbacks; refusing only closes it.
 */
class FilingDialog : DialogFragment() {
    /**
     * Both callbacks default to no-ops, so a host may set either, both or neither.
     */
    private var onAgree: () -> Unit = {}
    private var onConfirm: () -> Unit = {}

    fun setOnAgree(action: () -> Unit) {
        onAgree = action
    }

    fun setOnConfirm(action: () -> Unit) {
        onConfirm = action
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.filing_title)
            .setMessage(R.string.filing_text)
            .setPositiveButton(R.string.filing_agree) { _, _ ->
                UserPrefs(requireContext()).setLaunched(true)
                // The consent is stored before the callbacks run, so it holds whatever they do.
                // onAgree always runs before onConfirm.
                onAgree()
                onConfirm()
            }
            .setNegativeButton(R.string.filing_refuse, null)
            .create()
}
