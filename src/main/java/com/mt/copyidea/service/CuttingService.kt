/*
 * A foreground service that keeps a draggable floating button on screen for as long as it runs.
 * Each onStartCommand posts the notification, asks EasyFloat to build the view under the tag
 * testFloat and stores the floating state as on; onDestroy dismisses that tag and stores the state
 * as off. When EasyFloat reports the creation result, FloatingViewCallback attaches the click
 * behaviour, or stops this service if no view was made. Every other floating event gets an empty
 * handler.
 */
package com.mt.copyidea.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.view.Gravity

import com.mt.copyidea.R
import com.mt.copyidea.view.activity.common.ForgetActivity
import com.mt.copyidea.view.activity.common.LoginActivity
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.common.PhoneLoginActivity
import com.mt.copyidea.view.activity.common.PrivacyActivity
import com.mt.copyidea.view.activity.common.RegisterActivity
import com.mt.copyidea.IdeaActivity
import com.mt.copyidea.view.activity.feature.ImageViewActivity
import com.mt.copyidea.view.activity.feature.LinkActivity
import com.mt.copyidea.view.activity.feature.NewStickyActivity
import com.mt.copyidea.view.activity.feature.SearchActivity
import com.mt.copyidea.view.activity.feature.ShareActivity
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import com.mt.copyidea.view.activity.feature.TagAddStickyActivity
import com.mt.copyidea.view.activity.feature.TagContentActivity
import com.mt.copyidea.view.activity.feature.TagManageActivity
import com.mt.copyidea.view.activity.help.UseKeyboardSaveActivity
import com.mt.copyidea.view.activity.help.UseWebActivity
import com.mt.copyidea.view.activity.help.UseWindowSaveActivity
import com.mt.copyidea.view.activity.person.CollectionMethodActivity
import com.mt.copyidea.view.activity.person.EditNameActivity
import com.mt.copyidea.view.activity.person.FeedbackActivity
import com.mt.copyidea.view.activity.person.GroupChatActivity
import com.mt.copyidea.view.activity.person.HelpActivity
import com.mt.copyidea.view.activity.person.ProActivity
import com.mt.copyidea.view.activity.person.ScanQrcodeActivity
import com.mt.copyidea.view.activity.person.UserInfoActivity

import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.utils.DisplayUtils

import unnamed.AppPreferences

class CuttingService : Service() {
    companion object {
        @JvmStatic
        fun displayHeight(context: Context): Int {
            return DisplayUtils.rejectedNavHeight(context)
        }
    }

    /**
     * The tag "testFloat" given here is the same one passed to EasyFloat.dismiss in onDestroy, so both must
     * change together.
     */
    fun createButton() {
        // The view is shown all the time and starts at the end edge, centred vertically with a y
        // offset of 200. It can be dragged and takes no text input. setFilter lists this app's own
        // activities, on which EasyFloat keeps the view hidden, so any new activity that the
        // button should not cover must be added to that list.
        EasyFloat.with(this).setLayout(R.layout.sticky_float_view_layout)
            .setShowPattern(ShowPattern.ALL_TIME).setSidePattern(SidePattern.RESULT_SIDE).setTag("testFloat")
            .setDragEnable(true).hasEditText(false)
            .setGravity(Gravity.END or Gravity.CENTER_VERTICAL, 0, 200).setLayoutChangedGravity(Gravity.END)
            .setMatchParent(false, false)
            .setAnimator(DefaultAnimator())
            .setDisplayHeight { context -> displayHeight(context) }
            .setFilter(
                MainActivity::class.java,
                ForgetActivity::class.java,
                LoginActivity::class.java,
                PhoneLoginActivity::class.java,
                PrivacyActivity::class.java,
                RegisterActivity::class.java,
                IdeaActivity::class.java,
                ImageViewActivity::class.java,
                LinkActivity::class.java,
                NewStickyActivity::class.java,
                SearchActivity::class.java,
                ShareActivity::class.java,
                StickyInfoActivity::class.java,
                TagAddStickyActivity::class.java,
                TagManageActivity::class.java,
                TagContentActivity::class.java,
                UseKeyboardSaveActivity::class.java,
                UseWebActivity::class.java,
                CollectionMethodActivity::class.java,
                EditNameActivity::class.java,
                FeedbackActivity::class.java,
                GroupChatActivity::class.java,
                HelpActivity::class.java,
                ProActivity::class.java,
                ScanQrcodeActivity::class.java,
                UserInfoActivity::class.java,
                UseWindowSaveActivity::class.java
            )
            .registerCallback {
                // createResult fires once EasyFloat has tried to build the view; the callback
                // either wires the click listener or stops this service.
                createResult(FloatingViewCallback(this@CuttingService))
                // The remaining events all get shared empty handlers, ViewClickHandler for hide
                // included, so show, hide, dismiss, touch and drag add nothing beyond EasyFloat's
                // own handling.
                show(NoOpViewHandler)
                hide(ViewClickHandler)
                dismiss(NoOpAction)
                touchEvent(NoOpTouchHandler)
                drag(NoOpMotionHandler)
                dragEnd(NoOpClickHandler)
            }.show()
    }

    /**
     * The channel id must equal the one passed to Notification.Builder below; creating a channel
     * whose id already exists does not add a second one, so this may run on every start.
     */
    fun createNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(
            "com.mt.copyidea",
            "CuttingService", importance
        )
        val notificationManager = this.getSystemService(
            NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    fun showForegroundNotification() {
        createNotificationChannel()
        val noti = Notification.Builder(
            applicationContext,
            "com.mt.copyidea"
        )
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.noti_text1) + "," + getString(R.string.noti_text2))
            .setSmallIcon(R.drawable.app_noti_small).build()

        // Id 1 identifies this notification; startForeground runs before createButton, so the
        // service is already in the foreground when the view is built.
        startForeground(1, noti)
    }

    override fun onDestroy() {
        EasyFloat.dismiss("testFloat", true)
        // Paired with the true stored in onStartCommand, so the saved floating state follows the
        // service's lifetime.
        AppPreferences(this).saveFloatingState(false)
        super.onDestroy()
    }


    /**
     * Runs for every startService call, including each tile activation, so the notification is
     * posted and createButton runs again each time.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showForegroundNotification()
        createButton()
        AppPreferences(this).saveFloatingState(true)
        // Keeps Service's default restart mode.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * No binding is offered; the service is only started and stopped.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
