/*
 * Stands in for the floating-window library EasyFloat (com.lzf.easyfloat), which CuttingService and
 * FloatingCTRLActivity call. The library is not served, so this is a small working replacement
 * written from those calls: an overlay window (WindowManager, TYPE_APPLICATION_OVERLAY) of the given
 * layout at the given gravity and offset, dragged by touch and put back on the nearest side, hidden
 * while one of the filtered activities of this app is in front (tracked with
 * Application.ActivityLifecycleCallbacks, from FloatLifecycleProvider, which the manifest declares)
 * and shown otherwise, with its callbacks (createResult, show, hide, dismiss, touchEvent, drag,
 * dragEnd), dismissed by tag.
 */
package com.lzf.easyfloat

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.utils.DisplayUtils
import kotlin.math.abs

class EasyFloat private constructor() {
    companion object {
        private val floats = LinkedHashMap<String, FloatView>()

        /** Starts building a float. */
        fun with(context: Context) = Builder(context)

        /** Dismisses the float with this tag (the default tag when none is given). */
        fun dismiss(tag: String? = null, force: Boolean = false) {
            // The force flag is ignored in this stub, and every dismissal removes the window at
            // once with no exit animation; the library plays the animator's exit animation unless
            // force is set.
            floats.remove(tag ?: "default")?.dismiss()
        }

        internal fun frontChanged(front: Activity?) = floats.values.forEach { it.follow(front) }
    }

    /** The callbacks, as CuttingService registers them. */
    class Callbacks {
        internal var onCreateResult: (Boolean, String?, View?) -> Unit = { _, _, _ -> }
        internal var onShow: (View) -> Unit = {}
        internal var onHide: (View) -> Unit = {}
        internal var onDismiss: () -> Unit = {}
        internal var onTouchEvent: (View, MotionEvent) -> Unit = { _, _ -> }
        internal var onDrag: (View, MotionEvent) -> Unit = { _, _ -> }
        internal var onDragEnd: (View) -> Unit = {}
        fun createResult(f: (Boolean, String?, View?) -> Unit) { onCreateResult = f }
        fun show(f: (View) -> Unit) { onShow = f }
        fun hide(f: (View) -> Unit) { onHide = f }
        fun dismiss(f: () -> Unit) { onDismiss = f }
        fun touchEvent(f: (View, MotionEvent) -> Unit) { onTouchEvent = f }
        fun drag(f: (View, MotionEvent) -> Unit) { onDrag = f }
        fun dragEnd(f: (View) -> Unit) { onDragEnd = f }
    }

    class Builder internal constructor(internal val context: Context) {
        internal var layout = 0
        internal var tag = "default"
        internal var dragEnable = true
        internal var hasEditText = false
        internal var gravity = Gravity.START or Gravity.TOP
        internal var offsetX = 0
        internal var offsetY = 0
        internal var widthMatch = false
        internal var heightMatch = false
        internal var animator: DefaultAnimator? = null
        internal var displayHeight: (Context) -> Int = { DisplayUtils.rejectedNavHeight(it) }
        internal var filter = emptySet<String>()
        internal val callbacks = Callbacks()

        fun setLayout(layout: Int) = apply { this.layout = layout }
        fun setShowPattern(pattern: ShowPattern) = this
        /**
         * The pattern is ignored in this stub: after every drag the float goes to the nearer side,
         * while the library places it as the given pattern asks.
         */
        fun setSidePattern(side: SidePattern) = this
        fun setTag(tag: String) = apply { this.tag = tag }
        fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }
        fun hasEditText(hasEditText: Boolean) = apply { this.hasEditText = hasEditText }
        fun setGravity(gravity: Int, x: Int, y: Int) = apply { this.gravity = gravity; offsetX = x; offsetY = y }
        /** The side kept when the float's size changes; the float here never changes size. */
        fun setLayoutChangedGravity(gravity: Int) = this
        fun setMatchParent(width: Boolean, height: Boolean) = apply { widthMatch = width; heightMatch = height }
        fun setAnimator(animator: DefaultAnimator) = apply { this.animator = animator }
        fun setDisplayHeight(displayHeight: (Context) -> Int) = apply { this.displayHeight = displayHeight }
        fun setFilter(vararg activities: Class<*>) = apply { filter = activities.map { it.name }.toSet() }
        fun registerCallback(register: Callbacks.() -> Unit) = apply { callbacks.register() }

        /** Shows the float; a float with the same tag is replaced. */
        fun show() {
            // Without the overlay permission this stub reports failure at once, whereas the
            // library first asks the user for that permission.
            if (!Settings.canDrawOverlays(context)) {
                callbacks.onCreateResult(false, "no permission to draw over other apps", null)
                return
            }
            // A float whose tag is already in use is dismissed and replaced here, whereas the
            // library keeps the first one and reports createResult(false, ...) for the repeated
            // tag.
            floats.remove(tag)?.dismiss()
            val float = FloatView(this)
            floats[tag] = float
            float.create()
        }
    }

    internal class FloatView(private val b: Builder) {
        private val wm = b.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        private val frame = DragFrame(b.context)
        private val params = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                if (b.hasEditText) 0 else WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            gravity = Gravity.START or Gravity.TOP
            width = if (b.widthMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            height = if (b.heightMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        private var content: View? = null

        fun create() {
            val view = LayoutInflater.from(b.context).inflate(b.layout, frame, false)
            frame.addView(view)
            content = view
            // Place the float at the asked gravity and offset, in absolute top-start coordinates.
            frame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val out = Rect()
            Gravity.apply(b.gravity, frame.measuredWidth, frame.measuredHeight,
                Rect(0, 0, screenWidth(), b.displayHeight(b.context)), b.offsetX, b.offsetY, out,
                b.context.resources.configuration.layoutDirection)
            params.x = out.left
            params.y = out.top
            wm.addView(frame, params)
            b.callbacks.onCreateResult(true, b.tag, view)
            follow(FloatLifecycleProvider.front)
            b.animator?.enter(view)
        }

        /** Hidden while a filtered activity is in front, shown otherwise. */
        fun follow(front: Activity?) {
            val view = content ?: return
            val hidden = front != null && front.javaClass.name in b.filter
            if (hidden && frame.visibility == View.VISIBLE) {
                frame.visibility = View.GONE
                b.callbacks.onHide(view)
            } else if (!hidden && frame.visibility != View.VISIBLE) {
                frame.visibility = View.VISIBLE
                b.callbacks.onShow(view)
            }
        }

        fun dismiss() {
            content ?: return
            content = null
            wm.removeViewImmediate(frame)
            b.callbacks.onDismiss()
        }

        private fun screenWidth() = b.context.resources.displayMetrics.widthPixels

        /** The float's root: hands taps to the layout and takes a drag for itself. */
        inner class DragFrame(context: Context) : FrameLayout(context) {
            private val slop = ViewConfiguration.get(context).scaledTouchSlop
            private var downX = 0f
            private var downY = 0f
            private var startX = 0
            private var startY = 0
            private var dragging = false

            override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
                content?.let { b.callbacks.onTouchEvent(it, ev) }
                when (ev.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = ev.rawX; downY = ev.rawY; startX = params.x; startY = params.y; dragging = false
                    }
                    MotionEvent.ACTION_MOVE -> dragging = b.dragEnable &&
                        (abs(ev.rawX - downX) > slop || abs(ev.rawY - downY) > slop)
                }
                return dragging
            }

            override fun onTouchEvent(ev: MotionEvent): Boolean {
                val view = content ?: return false
                when (ev.actionMasked) {
                    MotionEvent.ACTION_MOVE -> if (dragging) {
                        params.x = (startX + (ev.rawX - downX).toInt()).coerceIn(0, (screenWidth() - width).coerceAtLeast(0))
                        params.y = (startY + (ev.rawY - downY).toInt()).coerceIn(0, (b.displayHeight(context) - height).coerceAtLeast(0))
                        wm.updateViewLayout(this, params)
                        b.callbacks.onDrag(view, ev)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                        dragging = false
                        // RESULT_SIDE: back to the nearer side.
                        params.x = if (params.x + width / 2 < screenWidth() / 2) 0 else screenWidth() - width
                        // The stub moves the float to the side in one step; the library animates
                        // that move.
                        wm.updateViewLayout(this, params)
                        b.callbacks.onDragEnd(view)
                    }
                }
                return true
            }
        }
    }
}

/** Keeps which of the app's activities is in front, for the floats' filters. */
class FloatLifecycleProvider : ContentProvider() {
    companion object {
        var front: Activity? = null
            private set
    }

    override fun onCreate(): Boolean {
        front = null
        (context!!.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                front = activity
                EasyFloat.frontChanged(activity)
            }
            override fun onActivityPaused(activity: Activity) {
                if (front === activity) front = null
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // None of the app's activities came to the front: the user left for another app.
                if (front == null) EasyFloat.frontChanged(null)
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
