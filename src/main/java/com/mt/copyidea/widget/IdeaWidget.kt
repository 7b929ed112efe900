/*
 * Renders the home-screen widget as a login prompt, a Pro upgrade prompt, or the date and content
 * of one stored sticky note. Both entry points, onReceive and onUpdate, call updateAppWidgets. It
 * reads login and Pro state on the main thread, then builds a RemoteViews on the IO dispatcher and
 * pushes it to every placed instance. The note is picked by an id kept in the widget_roam
 * preferences. Taps open activities through PendingIntents.
 */
package com.mt.copyidea.widget

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import com.mt.copyidea.view.activity.person.ProActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DateFormatter
import unnamed.UserPrefs

class IdeaWidget:AppWidgetProvider() {

    companion object




    /**
     * Builds the tap action through TaskStackBuilder, with this single intent as the whole back
     * stack.
     */
    private fun createPendingIntent(context: Context,intent: Intent):PendingIntent
    {
        var flag:Int? = null
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)
         // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
         // there. UPDATE_CURRENT makes a rebuilt intent replace the extras of an existing one with
         // the same request code.
         flag = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        }else
            PendingIntent.FLAG_UPDATE_CURRENT
        return stackBuilder.getPendingIntent(999,flag)
    }



    /**
     * Returns at once. The coroutine reads state and updates the widget later, and callers get no
     * completion signal.
     */
    fun updateAppWidgets(context: Context)
    {
        MainScope().launch {
            val application = IdeaApplication.getInstance()
            var login = false
            var isPro  = false
            // Any failure while reading the token leaves login false, so the widget falls back to
            // the login prompt.
            try {
                login = UserPrefs(application).getToken() != ""
            }catch (e:Exception){
            }
            // A null Pro value throws at !! and is caught, so an unknown Pro state is treated as
            // not Pro.
            try {
                isPro = application.model.proState().value!!
            }catch (e:Exception){}
            // The database lookup below runs off the main thread.
            withContext(Dispatchers.IO)
            {
                val rv = RemoteViews(context.packageName,R.layout.widget_idea)



                        if (!login) {
                            // Not logged in: show the placeholder with a hint, no click action
                            rv.setViewVisibility(R.id.widget_no, View.VISIBLE)
                            rv.setViewVisibility(R.id.widget_note, View.GONE)
                            rv.setTextViewText(R.id.widget_no_text,"请先登录App")
                            rv.setOnClickPendingIntent(R.id.widget_no,null)
                        } else if (!isPro) {
                            // Logged in without Pro: the placeholder opens the Pro page
                            rv.setViewVisibility(R.id.widget_no, View.VISIBLE)
                            rv.setViewVisibility(R.id.widget_note,View.GONE)
                            rv.setTextViewText(R.id.widget_no_text, context.getString(R.string.widget_pro_hint))
                            val intent = Intent(context,ProActivity::class.java)
                            intent.setAction("widget_flags")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            rv.setOnClickPendingIntent(R.id.widget_no,createPendingIntent(context,intent))
                        } else {
                            val sharedPreferences:SharedPreferences = context.getSharedPreferences("widget_roam", Context.MODE_PRIVATE)
                            // Defaults to 0 when no note id has been stored, and that id is then
                            // looked up like any other.
                            val sid = sharedPreferences.getLong("widget_id",0)
                            val sticky = application.model.database().stickyDao().getStickyNow(sid)
                            // With no matching note the block returns before updateAppWidget, so
                            // the widget keeps whatever it showed last.
                            if(sticky==null)
                            {
                                return@withContext
                            }

                            rv.setViewVisibility(R.id.widget_no, View.GONE)
                            rv.setViewVisibility(R.id.widget_note, View.VISIBLE)
                            rv.setTextViewText(R.id.widget_date, DateFormatter.format(context,sticky.create_at))
                            rv.setTextViewText(R.id.widget_content, sticky.content)
                            val it = Intent(context, StickyInfoActivity::class.java)
                            it.putExtra("sid", sid)
                            // CLEAR_TOP brings an existing StickyInfoActivity forward instead of
                            // stacking a copy. The sid extra carries the shown note's id.
                            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            var flag:Int? = null
                            flag =  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            }else
                                PendingIntent.FLAG_UPDATE_CURRENT
                            // Unlike the Pro prompt, this tap uses a plain activity PendingIntent
                            // rather than a task stack.
                            val pi = PendingIntent.getActivity(context,999,it,flag)
                            rv.setOnClickPendingIntent(R.id.widget_note,pi)
                        }
                // One RemoteViews is applied to every placed instance of this provider, so all
                // copies show the same state.
                AppWidgetManager.getInstance(context).updateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context,
                    IdeaWidget::class.java)),rv)
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null)
        {
            return
        }

        // Only the app's own refresh action and the standard update action trigger a redraw. Other
        // broadcasts go only to the superclass.
        when(intent?.action)
        {
            "com.mt.copyidea.ACTION_REFRESH" ->{
                updateAppWidgets(context)
            }
            "android.appwidget.action.APPWIDGET_UPDATE" -> {
                updateAppWidgets(context)
            }
        }
    }

    /**
     * The passed manager and ids are not used, because updateAppWidgets looks up all widget ids
     * itself.
     */
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        if(context == null)
            return
        updateAppWidgets(context)
    }

}
