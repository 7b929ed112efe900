package com.mt.copyidea

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.ClipData
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlinx.coroutines.awaitCancellation
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import stubs.backend.BackendStub
import unnamed.UserPrefs
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Plays the Android host around the app, for the console and the tests: starts activities and
 * services as the system would when the app asks, keeps the back stack, reads what the screens
 * show and taps or types into them. It decides nothing that the app decides.
 */
class Host {
    /**
     * The one Application for this host; everything below builds on it.
     */
    val app: Application = RuntimeEnvironment.getApplication()
    val backend: BackendStub = BackendStub.start(0)
    /**
     * The last controller is the activity in front; the order is the order of starts.
     */
    val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Keyed by service class name; the insertion order is the order publishServices reports them
     * in.
     */
    val services = LinkedHashMap<String, ServiceController<out Service>>()
    /** An activity the app started for a result outside itself (a camera, a picker...). */
    var waitingForResult: Intent? = null
    val log = ArrayList<String>()

    init {
        // Must run before anything composes in this host, or the first screen would post to the
        // stale dispatcher.
        freshUiDispatchers()
        // Endless frame loops (a shown popup watches its place on screen on every frame) wait, as
        // in Compose's own tests; else the main looper, which frames keep busy, never comes to rest.
        @OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(HoldInfiniteAnimations) }
        // Points the app at this host's backend before the providers start and before any screen
        // reads the base URL.
        UserPrefs(app).setBaseUrl(backend.baseUrl())
        startProviders()
    }

    /**
     * An app starts in a new process; here the tests share one, and Compose's UI dispatchers keep
     * the last test's work as scheduled on a main looper that Robolectric has emptied since, so
     * they would wait for it forever: they start afresh.
     */
    private fun freshUiDispatchers() {
        val c = AndroidUiDispatcher::class.java
        (c.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        // The shared Main dispatcher: its two flags say a dispatch is already posted; false makes
        // the next work post again.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            c.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
        }
    }

    /** How far the clock has been moved on by the host (see later()), in milliseconds. */
    var clockOffset = 0L

    /**
     * What the manifest's androidx.startup provider does when the system starts the app: sets up
     * WorkManager, here on the host's clock, so delayed work comes due when the host moves time
     * on. Each test gets a new app, so WorkManager's instance for the last one is dropped first.
     */
    private fun startProviders() {
        // the system names an app's main process after its package (Robolectric leaves it unset)
        app.applicationInfo.processName = app.packageName
        // WorkManager.initialize throws if an instance exists, so the static one from the last
        // test is cleared first.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // Clears any delegate too, so getInstance returns the instance built next.
        WorkManagerImpl.setDelegate(null)
        // The clock reads clockOffset on every call, so later() takes effect without building
        // WorkManager again.
        WorkManager.initialize(app, Configuration.Builder().setClock { System.currentTimeMillis() + clockOffset }.build())
        // the app's other providers (the floating window's, which follows the activity in front)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            ?.filter { it.name != "androidx.startup.InitializationProvider" }?.forEach {
                // Skips InitializationProvider because WorkManager was set up by hand above.
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
            }
    }

    /**
     * Null before the first start and once every activity has finished.
     */
    val activity: Activity? get() = stack.lastOrNull()?.get()

    /**
     * Runs what is still posted to the main looper first: Robolectric drops it between tests, and
     * a dropped post of Compose's AndroidUiDispatcher (one per JVM) would stall every later test.
     */
    fun close() {
        // Runs before the backend stops, so posted work that calls it still finds it up.
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    // ---------------------------------------------------------------- the system's moves

    fun start(cls: Class<out Activity>, intent: Intent = Intent()): Activity {
        // Overrides any component the intent already names.
        intent.setClass(app, cls)
        // With FLAG_ACTIVITY_CLEAR_TASK the app's activities go before the new one is stacked, so
        // it starts alone in its task.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) clearStack()
        // Order as the system does it: the old front pauses, the new one is created and resumed,
        // then the old one stops.
        activity?.let { controllerOf(it).pause() }
        val controller = Robolectric.buildActivity(cls, intent)
        stack.add(controller)
        controller.setup()
        // The activity now second from the top.
        stack.getOrNull(stack.size - 2)?.stop()
        settle(300)
        return controller.get()
    }

    fun start(className: String, extras: Map<String, Any?> = emptyMap()): Activity {
        val intent = Intent()
        extras.forEach { (k, v) -> putExtra(intent, k, v) }
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(resolve(className)) as Class<out Activity>, intent)
    }

    fun startService(className: String, extras: Map<String, Any?> = emptyMap()) {
        val intent = Intent().setClassName(app, resolve(className))
        extras.forEach { (k, v) -> putExtra(intent, k, v) }
        // Robolectric only records the start; follow() in settle() creates the service and
        // delivers the command.
        app.startService(intent)
        settle()
    }

    fun stopService(className: String) {
        app.stopService(Intent().setClassName(app, resolve(className)))
        settle()
    }

    /** Delivers the result of the activity the app is waiting for (e.g. the scanner's text). */
    fun result(ok: Boolean, extras: Map<String, Any?>) {
        val request = waitingForResult ?: error("no activity is waiting for a result")
        val data = Intent()
        extras.forEach { (k, v) -> putExtra(data, k, v) }
        // Cleared before delivery, so a result handler that opens another outside activity sets a
        // new one.
        waitingForResult = null
        // The activity in front receives the result.
        shadowOf(activity).receiveResult(request, if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        settle()
    }

    /** The system recreates the activity in front (a rotation, or the app's process restored). */
    fun recreate() {
        activity?.let { controllerOf(it).recreate() }
        settle()
    }

    fun back() {
        // A finish it causes is noticed by follow() during settle().
        activity?.onBackPressed()
        settle()
    }

    /** Puts a text on the clipboard as another app would. */
    fun copy(text: String) {
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("other app", text))
        settle(100)
    }

    fun broadcast(action: String, extras: Map<String, Any?> = emptyMap()) {
        // The package makes the broadcast reach only the app's own receivers.
        val intent = Intent(action).setPackage(app.packageName)
        extras.forEach { (k, v) -> putExtra(intent, k, v) }
        app.sendBroadcast(intent)
        settle()
    }

    /**
     * Lets the main thread and the app's background threads run for [ms]: the main looper's
     * clock moves on in frames, while real time passes for network and database work.
     */
    fun settle(ms: Long = 500) {
        // Each pass moves the looper by 16 ms but takes at least 8 ms of real time. settle(500)
        // makes at most about 62 passes, so the looper clock moves up to about 1 s.
        val end = System.currentTimeMillis() + ms
        // A do-while, so settle(0) still runs exactly one pass.
        do {
            onFrame.forEach { it() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Runs after the looper, so activities started by those posts are built in the same
            // pass.
            follow()
            frame()
            Thread.sleep(8)
        } while (System.currentTimeMillis() < end)
    }

    /** What the system does on every frame besides (e.g. showing or hiding the keyboard's window). */
    val onFrame = ArrayList<() -> Unit>()

    /**
     * A frame: Compose lays out what changed when its view is drawn, so their Compose content is
     * measured and laid out as a frame would; then the windows that changed are drawn (off
     * screen), as some content waits for its first draw (an image loads for its drawn size).
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun frame() {
        // runCatching keeps one failing root from stopping the others.
        windows().flatMap { composeRoots(it) }.forEach { runCatching { it.measureAndLayoutForTest() } }
        // Zero-sized windows are skipped because Bitmap.createBitmap refuses a zero width or
        // height.
        windows().filter { it.isDirty && it.width > 0 && it.height > 0 }.forEach { w ->
            if (frameBitmap?.let { it.width == w.width && it.height == w.height } != true)
                // The bitmap is reused while the size matches; what is drawn into it is never
                // read.
                frameBitmap = Bitmap.createBitmap(w.width, w.height, Bitmap.Config.ARGB_8888)
            runCatching { w.draw(Canvas(frameBitmap!!)) }
        }
    }
    private var frameBitmap: Bitmap? = null

    /** Carries out what the app asked of the system since the last look. */
    private fun follow() {
        val sa = shadowOf(app)
        while (true) {
            val next = sa.nextStartedActivity ?: break
            val component = next.component
            // No component, or a class outside the package, counts as another app. Each such start
            // replaces waitingForResult, so only the last one awaits a result.
            if (component == null || !component.className.startsWith(app.packageName)) {
                waitingForResult = next
                log.add("host: opened outside the app: $next")
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(component.className) as Class<out Activity>
            // Same steps as start(Class, Intent).
            if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) clearStack()
            activity?.let { controllerOf(it).pause() }
            val controller = Robolectric.buildActivity(cls, next)
            stack.add(controller)
            controller.setup()
            stack.getOrNull(stack.size - 2)?.stop()
        }
        // finished activities leave the stack; the one below comes back
        var i = stack.size - 1
        while (i >= 0) {
            val c = stack[i]
            if (c.get().isFinishing || c.get().isDestroyed) {
                // Taken before the removal, while the size still includes this activity.
                val top = i == stack.size - 1
                stack.removeAt(i)
                // An activity already destroyed is not driven through the lifecycle a second time.
                if (!c.get().isDestroyed) runCatching { c.pause().stop().destroy() }
                // Only when the front one went does the one below restart and resume.
                if (top) stack.lastOrNull()?.let { runCatching { it.restart().resume() } }
            }
            i--
        }
        while (true) {
            val s = sa.nextStartedService ?: break
            // A start without a component is skipped.
            val name = s.component?.className ?: continue
            // A running service gets another command, never a second create, as on a device.
            val controller = services.getOrPut(name) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<out Service>, s).create()
            }
            controller.withIntent(s).startCommand(0, 1)
            // Keeps ActivityManager's running-services list in step for the app's own checks.
            publishServices()
        }
        while (true) {
            val s = sa.nextStoppedService ?: break
            // A stop for a service that is not running destroys nothing.
            services.remove(s.component?.className)?.destroy()
            publishServices()
        }
        // Services that called stopSelf are destroyed and dropped; the list is republished only if
        // any went.
        services.entries.removeAll { (_, c) ->
            val stopped = shadowOf(c.get()).isStoppedBySelf
            if (stopped) c.destroy()
            stopped
        }.also { if (it) publishServices() }
    }

    private fun publishServices() {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setServices(services.keys.map {
            ActivityManager.RunningServiceInfo().apply { service = android.content.ComponentName(app, it) }
        })
    }

    /** Clears the app's task; another app's activities (its own task) stay. */
    private fun clearStack() {
        // Only classes under the package plus "." belong to the app's task.
        val task = stack.filter { it.get().javaClass.name.startsWith(app.packageName + ".") }
        // Destroyed from the front down.
        task.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.removeAll(task)
    }

    @Suppress("UNCHECKED_CAST")
    private fun controllerOf(a: Activity) = stack.first { it.get() === a } as ActivityController<Activity>

    /**
     * A name with an inner dot is taken as full. Otherwise each suffix is tried in order and the
     * first class that loads wins. With package p, "Main" tries p.Main, then
     * p.view.activity.common.Main, and so on. ".service.X" tries p.service.X first.
     */
    fun resolve(name: String): String = when {
        name.contains('.') && !name.startsWith(".") -> name
        else -> listOf("", ".view.activity.common", ".view.activity.feature", ".view.activity.person",
            ".view.activity.help", ".service", ".widget", ".wxapi")
            .map { app.packageName + it + "." + name.removePrefix(".") }
            .firstOrNull { runCatching { Class.forName(it) }.isSuccess } ?: error("no class $name")
    }

    // ---------------------------------------------------------------- reading the screen

    /** The windows of the top activity (its dialogs and popups too) and the app's overlays. */
    fun windows(): List<View> {
        val top = activity?.window
        // A window counts as the top activity's if its token matches either of these.
        val tokens = listOfNotNull(top?.attributes?.token, top?.decorView?.windowToken)
        return WindowManagerGlobal.getInstance().windowViews.filter {
            val lp = it.layoutParams as? WindowManager.LayoutParams
            // Without an activity, every shown window counts.
            it.isShown && (top == null || lp?.token in tokens || lp?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY ||
                lp?.type == WindowManager.LayoutParams.TYPE_INPUT_METHOD)
        }
    }

    internal fun composeRoots(v: View, out: MutableList<ViewRootForTest> = ArrayList()): List<ViewRootForTest> {
        if (v is ViewRootForTest) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoots(v.getChildAt(i), out)
        return out
    }

    /**
     * Merged semantics fold a button's text into its clickable node, giving one line per tappable.
     */
    private fun nodes(): List<SemanticsNode> = windows().flatMap { composeRoots(it) }
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun SemanticsNode.words(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).filter { it.isNotBlank() }

    /**
     * A hidden view's children are never shown, so the walk stops at it.
     */
    internal fun views(v: View, out: MutableList<View> = ArrayList()): List<View> {
        if (!v.isShown) return out
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), out)
        return out
    }

    /** What the screen shows: texts, which can be tapped, and the text fields, in order. */
    fun screen(): List<String> {
        val lines = ArrayList<String>()
        // Field numbers run on from Compose fields into EditTexts; type() counts them the same
        // way.
        var field = 0
        // Shared by switches and unlabeled taps, in node order, as tap("#n") counts clickable
        // nodes without words.
        var unlabeled = 0
        for (n in nodes()) {
            val words = n.words()
            when {
                // Tested first, so a clickable field still shows as a field.
                n.config.contains(SemanticsActions.SetText) -> lines.add("[field ${++field}] " + words.joinToString(" | "))
                // Only a switch without text of its own; one with text falls through to [tap].
                n.config.contains(SemanticsProperties.ToggleableState) && words.isEmpty() ->
                    lines.add("[switch ${if (n.config[SemanticsProperties.ToggleableState] == ToggleableState.On) "on" else "off"}] " + labelOf(n) + " (#${++unlabeled})")
                n.config.contains(SemanticsActions.OnClick) -> lines.add("[tap] " + words.joinToString(" | ").ifEmpty { "#${++unlabeled}" })
                words.isNotEmpty() -> lines.add(words.joinToString(" | "))
            }
        }
        for (w in windows()) for (v in views(w)) when (v) {
            is EditText -> lines.add("[field ${++field}] " + listOf(v.hint, v.text).filter { !it.isNullOrBlank() }.joinToString(" | "))
            is TextView -> if (!v.text.isNullOrBlank()) lines.add((if (clickable(v) != null) "[tap] " else "") + v.text)
            is WebView -> lines.add("[web] " + shadowOf(v).lastLoadedUrl)
            else -> if (v.contentDescription != null && v.isClickable) lines.add("[tap] " + v.contentDescription)
        }
        return lines
    }

    /**
     * A line without a "] " marker is kept whole.
     */
    fun texts(): List<String> = screen().map { it.substringAfter("] ") }

    fun shows(text: String) = screen().any { it.contains(text) }

    private fun clickable(v: View): View? {
        var p: View? = v
        while (p != null) {
            if (p.isClickable) return p
            p = p.parent as? View
        }
        return null
    }

    fun tap(label: String) {
        val candidates = nodes().filter { it.config.contains(SemanticsActions.OnClick) }
        // "#n" is 1-based. An exact word match wins over a substring match.
        val node = if (label.startsWith("#")) candidates.filter { it.words().isEmpty() && !it.config.contains(SemanticsActions.SetText) }.getOrNull(label.drop(1).toInt() - 1)
        else candidates.firstOrNull { label in it.words() } ?: candidates.firstOrNull { n -> n.words().any { label in it } }
        if (node != null) {
            node.config[SemanticsActions.OnClick].action!!.invoke()
        } else {
            // a tappable view showing exactly the text first, else one whose text contains it
            val tappable = windows().flatMap { views(it) }.filter { clickable(it) != null }
            val view = (tappable.firstOrNull {
                (it as? TextView)?.text?.toString() == label || it.contentDescription?.toString() == label
            } ?: tappable.firstOrNull { (it as? TextView)?.text?.toString()?.contains(label) == true })
                ?.let { clickable(it) } ?: error("nothing to tap: $label\n" + screen().joinToString("\n"))
            view.performClick()
        }
        settle()
    }

    /** The text on the same row as a control that shows none itself (a switch). */
    private fun labelOf(control: SemanticsNode): String {
        // A row is any text whose vertical bounds contain the control's centre; the one nearest
        // horizontally wins.
        val y = control.boundsInWindow.center.y
        fun tree(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { tree(it) }
        // Searches the whole tree from the root, not only the control's siblings.
        return tree(generateSequence(control) { it.parent }.last())
            .filter { it.words().isNotEmpty() && y in it.boundsInWindow.top..it.boundsInWindow.bottom }
            .minByOrNull { kotlin.math.abs(it.boundsInWindow.center.x - control.boundsInWindow.center.x) }
            ?.words()?.joinToString(" | ").orEmpty()
    }

    /** Taps the switch on the row that shows this text. */
    fun toggle(label: String) {
        val node = nodes().firstOrNull { it.config.contains(SemanticsProperties.ToggleableState) && label in labelOf(it) }
            ?: error("no switch beside $label\n" + screen().joinToString("\n"))
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    fun longTap(label: String) {
        // first() throws if nothing long-clickable shows the label.
        val node = nodes().first { n -> n.config.contains(SemanticsActions.OnLongClick) && n.words().any { label in it } }
        node.config[SemanticsActions.OnLongClick].action!!.invoke()
        settle()
    }

    /** Types into a field, chosen by its number on the screen or by a text it shows. */
    fun type(field: String, text: String) {
        val editable = nodes().filter { it.config.contains(SemanticsActions.SetText) }
        val edits = windows().flatMap { views(it) }.filterIsInstance<EditText>()
        val index = field.toIntOrNull()
        val node = if (index != null) editable.getOrNull(index - 1) else editable.firstOrNull { n -> n.words().any { field in it } }
        if (node != null) {
            node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        } else {
            // EditTexts are numbered after the Compose fields. With 2 Compose fields, "3" selects
            // the first EditText.
            val edit = if (index != null) edits.getOrNull(index - 1 - editable.size)
            else edits.firstOrNull { "${it.hint}".contains(field) || "${it.text}".contains(field) }
            (edit ?: error("no field $field")).setText(text)
        }
        settle(200)
    }

    /** Saves what the screen shows as a PNG file. */
    fun shot(file: String) {
        // drawn in the system's layers: the activity, then its dialogs, then overlays (a dialog
        // shown while its activity starts is added before the activity's own window)
        val windows = windows().sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }
        val base = windows.firstOrNull() ?: error("nothing on screen")
        // Bitmap.createBitmap refuses a zero size.
        val bmp = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (w in windows) {
            canvas.save()
            // Smaller windows are centred. A 900x600 dialog on 1080x1920 is drawn at (90, 660).
            canvas.translate((base.width - w.width) / 2f, (base.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        File(file).absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /**
         * Longs, ints and booleans keep their type; anything else goes as a String, and null as a
         * null String.
         */
        fun putExtra(intent: Intent, key: String, value: Any?) {
            when (value) {
                is Long -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value?.toString())
            }
        }

        /** "fid=3L" -> Long, "n=3" -> Int, "on=true" -> Boolean, anything else a String. */
        fun parseExtras(args: List<String>): Map<String, Any?> = args.associate { arg ->
            val (k, v) = arg.split("=", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            // Order matters. "3L" gives a Long and "3" an Int. "3000000000" fits no Int and has no
            // L, so it stays a String. "k" without "=" gives "". A repeated key keeps its last
            // value.
            k to when {
                v.endsWith("L") && v.dropLast(1).toLongOrNull() != null -> v.dropLast(1).toLong()
                v.toIntOrNull() != null -> v.toInt()
                v == "true" || v == "false" -> v.toBoolean()
                else -> v
            }
        }
    }
}

/** Holds an endless frame loop until its screen goes. */
private object HoldInfiniteAnimations : InfiniteAnimationPolicy {
    /**
     * Never runs the block and only ends when its scope is cancelled.
     */
    override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
}
