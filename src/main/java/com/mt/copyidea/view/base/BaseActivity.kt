/*
 * Serves as the base for the app's Compose activities: onCreate reads extras and sets OnContent,
 * which wraps Page in PageTheme and tints the system bars. Page places Alert and then a centered
 * column of StatusBar, Header and Content. Each slot forwards to an open render method that
 * subclasses override, and every default is empty except a blank app bar. The loading state lays a
 * dimmed overlay with a spinner over the page. It also offers clipboard, toast and coroutine
 * helpers, hides the keyboard on pause and restart, and on resume checks whether the cutting
 * service is running.
 */
package com.mt.copyidea.view.base

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.mt.copyidea.IdeaApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.PageTheme
import unnamed.UserPrefs

open class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    /**
     * This scope is separate from the activity's own MainScope, and onDestroy does not cancel it,
     * so work launched here can outlive the activity.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
    /** The activity's own scope (the MainScope it implements), cancelled in onDestroy. */
    val activityScope: CoroutineScope get() = this
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread for
     * activities; the !! throws if that thread has none.
     */
    val handler = Handler(Looper.myLooper()!!)
    val app: IdeaApplication = IdeaApplication.instance
    /**
     * Reads only the first item of the primary clip, and gives an empty string when there is no
     * clip or that item has no text.
     */
    val clipboardText: String get() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val primaryClip = clipboard.primaryClip
        return if (primaryClip != null) primaryClip.getItemAt(0).text?.toString() ?: "" else ""
    }

    fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("com.mt.copyidea", text))
        // Besides the system clipboard, the text is also stored as the last collected text.
        UserPrefs(this).setLastText(text)
    }

    open fun showToast(text: String) {
        // Posting through the handler lets background coroutines call this, and the toast is made
        // on the handler's thread.
        handler.post { Toast.makeText(this, text, Toast.LENGTH_SHORT).show() }
    }

    //保证app字体大小为系统默认
    override fun getResources(): Resources {
        val resource = super.getResources()
        // setToDefaults gives a font scale of 1.0, and this configuration is applied again to the
        // shared Resources on every call rather than once.
        val configuration = Configuration()
        configuration.setToDefaults()
        resource.updateConfiguration(configuration, resource.displayMetrics)
        return resource
    }

    /**
     * Receives the saved-state bundle from onCreate before any content is set, so subclasses can
     * prepare fields that Page reads.
     */
    open fun initExtras(savedInstanceState: Bundle?) {}

    /**
     * Page, Header, Content, Alert, StatusBar and OnContent each forward to a matching render
     * method, so a subclass can override either the slot or its default drawing.
     */
    @Composable
    open fun Page() = renderPage()

    @Composable
    open fun renderPage() {
        // Alert sits outside the column, so the centering and keyboard padding below do not apply
        // to it.
        Alert()
        // imePadding shrinks the column while the keyboard is open, and its children stack as
        // status bar, header and content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            StatusBar()
            Header()
            Content()
        }
    }

    @Composable
    open fun Header() = renderHeader()

    @Composable
    open fun renderHeader() {
        TopAppBar {
        }
    }

    @Composable
    open fun Content() = renderContent()

    @Composable
    open fun renderContent() {

    }

    @Composable
    open fun Alert() = renderAlert()

    @Composable
    open fun renderAlert() {

    }

    @Composable
    open fun StatusBar() = renderStatusBar()

    @Composable
    open fun renderStatusBar() {

    }

    open fun shouldUseDefaultTheme(): Boolean = true

    open fun onViewCreate(): Boolean = true

    /**
     * Setting this to true shows the overlay; renderOnContent reads it, so a change recomposes the
     * page and recolors the bars.
     */
    val loading = mutableStateOf(false)
    @Composable
    open fun OnContent() = renderOnContent()

    @Composable
    open fun renderOnContent() {
        // remember only keeps the same state object, and reading isLoading.value below is what
        // subscribes this composable to changes.
        val isLoading = remember { loading }
        PageTheme {
            // System bars are dimmed while the loading overlay is shown
            val systemUiController = rememberSystemUiController()
            // The bars take the theme background at 0.32 alpha while loading, the same alpha as
            // the overlay's black scrim, and at 1.0 otherwise; isLight asks for dark bar icons on
            // light themes.
            systemUiController.setStatusBarColor(
                MaterialTheme.colors.background.copy(alpha = if (isLoading.value) 0.32f else 1.0f),
                MaterialTheme.colors.isLight
            )
            systemUiController.setNavigationBarColor(
                MaterialTheme.colors.background.copy(alpha = if (isLoading.value) 0.32f else 1.0f),
                MaterialTheme.colors.isLight
            )
            // Page comes first, so the overlay emitted after it is drawn on top.
            Page()
            if (isLoading.value) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.32f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = Color.White,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before setContent, so subclass state is ready when Page first composes.
        initExtras(savedInstanceState)
        // Both return values are ignored here; the calls matter only for any side effects an
        // override adds.
        shouldUseDefaultTheme()
        onViewCreate()
        setContent {
            OnContent()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Cancels the activity's own MainScope, and with it anything launched through
        // activityScope, after the base teardown.
        cancel()
    }

    override fun onPause() {
        // Hides the soft keyboard for the focused view before the activity pauses.
        val imm = application.getSystemService(Context.INPUT_METHOD_SERVICE)
        (imm as InputMethodManager?)?.hideSoftInputFromWindow(
            currentFocus?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
        super.onPause()
    }

    override fun onRestart() {
        // Does the same keyboard hiding when the activity comes back from being stopped.
        val imm = application.getSystemService(Context.INPUT_METHOD_SERVICE)
        (imm as InputMethodManager?)?.hideSoftInputFromWindow(
            currentFocus?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Refresh whether the cutting service is currently running; on the activity's own scope,
        // so the check is dropped when the activity is destroyed
        activityScope.launch {
            // The check waits one second after each resume.
            delay(1000L)
            val activityManager =
                getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningServices =
                activityManager.getRunningServices(100)
            var cutting = false
            for (runningServiceInfo in runningServices) {
                val service = runningServiceInfo.service
                // An exact class-name match sets the flag, and an empty list leaves cutting false.
                if (service.className == "com.mt.copyidea.service.CuttingService") {
                    cutting = true
                }
            }
            // This is written on the main dispatcher, so observers of app.model.cutting get the
            // value on the UI thread.
            app.model.cutting.value = cutting
        }
    }
}
