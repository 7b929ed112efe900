package com.mt.copyidea

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.inputmethodservice.InputMethodService
import android.os.Bundle
import android.provider.Settings
import android.service.quicksettings.TileService
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.os.Binder
import android.os.IBinder
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import otherapp.OtherAppActivity
import java.util.WeakHashMap

/*
 * The host's moves for the ways of collecting (issue 8), as the system does them: the overlay
 * permission granted, the Quick Settings tile shown and tapped, another app in front with a text
 * field, the keyboard shown on that field, the home-screen widget placed and updated.
 */

private class Collecting {
    /**
     * Per-host state: services built once and reused, the field in use, the placed widget ids.
     */
    var tile: ServiceController<out TileService>? = null
    var keyboard: ServiceController<out InputMethodService>? = null
    var field: View? = null
    var widgetIds = IntArray(0)
}

/**
 * Weak keys drop a host's state once the host is gone; c makes it on first use.
 */
private val collecting = WeakHashMap<Host, Collecting>()
private val Host.c get() = collecting.getOrPut(this) { Collecting() }

/** The user allows the app to draw over other apps (in the system's settings). */
fun Host.grantOverlay(granted: Boolean = true) {
    // settle lets the app react to the changed permission.
    ShadowSettings.setCanDrawOverlays(granted)
    settle(100)
}

/** The user switches to another app, which shows a text field. */
fun Host.otherApp(): OtherAppActivity = start(OtherAppActivity::class.java) as OtherAppActivity

/**
 * The user opens the Quick Settings panel and taps the app's tile: the system binds the tile
 * service (once), tells it that it is listening, then passes the click.
 */
fun Host.tapTile() {
    // Built once and reused, so later taps reach the same service and its tile.
    val tile = c.tile ?: Robolectric.buildService(resolveClass<TileService>("CollectionService")).create().also { c.tile = it }
    // Listening before the click and stopped after it, in the order the panel uses.
    tile.get().onStartListening()
    tile.get().onClick()
    tile.get().onStopListening()
    settle()
}

/** The tile's state as the panel shows it. */
fun Host.tileState(): Int? = c.tile?.get()?.qsTile?.state

/** The app's overlay windows (the floating button), shown or not. */
fun Host.overlays(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter {
    (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
}

/**
 * The user taps the text field of the app in front and the system shows the app's keyboard there:
 * it creates the input method (once) and gives it its window token, then starts input on the
 * field's connection and asks it to show. When another screen comes to the front, the field is
 * left and the system hides the keyboard.
 */
fun Host.showKeyboard() {
    // Only the first EditText of the front activity is used; with none the command fails.
    val field = activity?.window?.decorView?.let { views(it).filterIsInstance<EditText>().firstOrNull() } ?: error("no text field in front")
    field.requestFocus()
    // The service, its window token and the frame hook are set up only the first time.
    val ime = c.keyboard ?: Robolectric.buildService(resolveClass<InputMethodService>("ImeService")).create().also {
        c.keyboard = it
        // the token of the keyboard's window (the system's attachToken, which Robolectric can't run)
        val token = Binder()
        // The token goes into the service and into its window, which needs one to show.
        InputMethodService::class.java.getDeclaredField("mToken").apply { isAccessible = true }.set(it.get(), token)
        it.get().window.javaClass.getDeclaredMethod("setToken", IBinder::class.java).apply { isAccessible = true }
            .invoke(it.get().window, token)
        // Runs every frame: the window follows isInputViewShown, and it hides once another
        // activity than the field's is in front.
        onFrame.add {
            // the system shows the keyboard's window while the input method shows its input view
            it.get().window.window!!.decorView.visibility = if (it.get().isInputViewShown) View.VISIBLE else View.GONE
            if (it.get().isInputViewShown && activity !== c.field?.context) hideKeyboard()
        }
    }
    // Remembered so the frame hook can tell when the field's screen has left the front.
    c.field = field
    val method = ime.get().onCreateInputMethodInterface() as InputMethodService.InputMethodImpl
    val info = EditorInfo().apply { packageName = field.context.packageName; fieldId = field.id }
    method.startInput(field.onCreateInputConnection(info), info)
    // Asks the input method to show its input view on the started field.
    method.showSoftInputWithToken(0, null, Binder(), null)
    // Gives the keyboard time to show before the screen is printed.
    settle(1000)
}

/** The system hides the keyboard (the user left the field). */
fun Host.hideKeyboard() {
    // Without a keyboard made yet there is nothing to hide.
    val ime = c.keyboard?.get() ?: return
    (ime.onCreateInputMethodInterface() as InputMethodService.InputMethodImpl).hideSoftInputWithToken(0, null, Binder(), null)
    // The window is hidden at once, not on the next frame.
    ime.window.window!!.decorView.visibility = View.GONE
}

/**
 * In the system's settings the user enables the app's keyboard and picks it: the keyboard is then
 * listed as enabled, is the default input method, and the system announces the change.
 */
fun Host.enableKeyboard() {
    val ime = ComponentName(app, resolve("ImeService"))
    // The label is shown as given.
    val info = InputMethodInfo(app.packageName, ime.className, "一念", null)
    val imm = app.getSystemService(InputMethodManager::class.java)
    shadowOf(imm).setInputMethodInfoList(listOf(info))
    shadowOf(imm).setEnabledInputMethodInfoList(listOf(info))
    // The same flattened name goes into the setting and the broadcast.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString())
    app.sendBroadcast(Intent(Intent.ACTION_INPUT_METHOD_CHANGED).putExtra("input_method_id", ime.flattenToShortString()))
    settle()
}

/**
 * The home screen updates the app's widget: placed the first time (the launcher binds an id), then
 * the system sends APPWIDGET_UPDATE for the provider's ids; the launcher applies the RemoteViews
 * the provider publishes to its own view of the widget.
 */
fun Host.updateWidget() {
    val awm = shadowOf(AppWidgetManager.getInstance(app))
    val provider = resolveClass<android.appwidget.AppWidgetProvider>("IdeaWidget")
    // Placed once, as a single widget; later updates reuse its id.
    if (c.widgetIds.isEmpty()) {
        c.widgetIds = awm.createWidgets(provider, app.resources.getIdentifier("widget_idea", "layout", app.packageName), 1)
        settle()
    }
    // The component limits the broadcast to this provider.
    app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, provider))
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, c.widgetIds))
    settle(1000)
}

/** What the widget shows, as the home screen draws it. */
fun Host.widget(): List<String> {
    // Empty when no widget has been placed.
    val view = c.widgetIds.firstOrNull()?.let { shadowOf(AppWidgetManager.getInstance(app)).getViewFor(it) } ?: return emptyList()
    // Texts under a clickable view are marked as tappable.
    return visibleTexts(view).map { (if (clickableAncestor(it) != null) "[widget tap] " else "[widget] ") + it.text }
}

/** The user taps the widget where it shows this text. */
fun Host.tapWidget(label: String) {
    // Fails when no widget has been placed.
    val view = c.widgetIds.firstOrNull()?.let { shadowOf(AppWidgetManager.getInstance(app)).getViewFor(it) } ?: error("no widget placed")
    val text = visibleTexts(view).firstOrNull { it.text.contains(label) } ?: error("the widget shows no $label")
    (clickableAncestor(text) ?: error("nothing to tap: $label")).performClick()
    settle()
}

/**
 * A hidden view drops its whole subtree, and blank texts are skipped.
 */
private fun visibleTexts(v: View): List<TextView> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> if (v.text.isNullOrBlank()) emptyList() else listOf(v)
    v is ViewGroup -> (0 until v.childCount).flatMap { visibleTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Walks up to the nearest view with a click listener; null when none up to the root has one.
 */
private fun clickableAncestor(v: View): View? {
    var p: View? = v
    while (p != null) {
        if (p.hasOnClickListeners()) return p
        p = p.parent as? View
    }
    return null
}

/**
 * The cast is unchecked; a wrong class fails only where it is used.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Host.resolveClass(name: String) = Class.forName(resolve(name)) as Class<out T>
