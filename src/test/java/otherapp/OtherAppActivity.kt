package otherapp

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout

/** Another app: one screen with a text field (a note being written), not one of this app's. */
class OtherAppActivity : Activity() {
    lateinit var field: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        field = EditText(this).apply { hint = "another app's text field" }
        setContentView(LinearLayout(this).apply { addView(field) })
        // Takes focus at once, so this field is the one receiving input, as while a note is being
        // written.
        field.requestFocus()
    }
}
