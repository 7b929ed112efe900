/*
 * Holds the shared state of the sticky-note screens as Compose state, and does note writes and
 * random note picks ("roaming") on background coroutines. Each new or edited note is written to
 * the Room database first, then mirrored into a SyncV2 payload that is sent through Api.sync.
 * Roaming keeps three ids (roamId, prevId, nextId), each filled from the DAO's genRoamId flow,
 * plus a history list that genNext pushes and back pops. Settings-backed states are read from
 * AppSettings once, when first used, and refresh() re-reads them. initModel forces the WeChat API
 * to be created and registered, then optionally starts roaming.
 */
package com.mt.copyidea.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Relation
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.data.room.entity.Strand
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import unnamed.AppSettings
import unnamed.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.take
import unnamed.UserPrefs

class IdeaModel(val app: IdeaApplication) : ViewModel() {
    var syncing = false
    val loading = mutableStateOf(false)
    val ready = mutableStateOf(false)
    /**
     * Every DAO call and sync in this class runs in this scope; it is a plain CoroutineScope on
     * the IO dispatcher, not viewModelScope.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    val eventFlow = Channel<Int>()
    val shown = mutableStateOf(false)

    val repo by lazy { AppSettings(app) }
    val database by lazy { app.database }
    val syncApi by lazy { Api(app) }
    /**
     * Built on first access only, so the app id is registered and the refresh receiver is added
     * once per model.
     */
    val api by lazy {
        val iwxapi = WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID", true)
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")
        // Register again whenever WeChat asks its partner apps to refresh.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                iwxapi.registerApp("YOUR_WECHAT_APP_ID")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        iwxapi
    }

    val selecting by lazy { mutableStateOf(false) }
    val zoom by lazy { mutableStateOf(repo.zoom) }
    val locked by lazy { mutableStateOf(repo.isLocked) }
    val copyOnly by lazy { mutableStateOf(repo.isCopyOnly) }
    val cuttingUrl by lazy { mutableStateOf("") }
    val cutting by lazy { mutableStateOf(repo.cutting) }
    /**
     * Kept as the inverse of copyOnly; refresh() updates both together.
     */
    val notCopyOnly by lazy { mutableStateOf(!repo.isCopyOnly) }

    val roamId by lazy { mutableStateOf(0L) }
    val index by lazy { mutableStateOf(0) }
    val prevId by lazy { mutableStateOf(0L) }
    val nextId by lazy { mutableStateOf(0L) }
    /**
     * A stack of earlier ids for any of the three roaming slots; entries carry no record of which
     * slot they came from.
     */
    val history = mutableStateListOf<Long>()
    val stickyId by lazy { mutableStateOf(0L) }
    val stickyUrl by lazy { mutableStateOf("") }

    val stickyContent by lazy { mutableStateOf("") }

    /**
     * Read once when the model is built; refresh() does not update these two.
     */
    val isVip = mutableStateOf(UserPrefs(app).isVip)
    val nickname = mutableStateOf(UserPrefs(app).nickname)
    val loginState = MutableStateFlow(0)

    fun appDatabase() = database
    fun database() = database
    fun wxApi() = api
    fun loginState() = loginState
    fun proState() = isVip
    fun nicknameLive() = nickname
    fun roamIdA() = roamId
    fun roamIdB() = prevId
    fun roamIdC() = nextId

    fun initModel(skipRoamGen: Boolean = false) {
        LogUtil.d("initModel: skipRoamGen=$skipRoamGen")
        api
        if (!skipRoamGen) genRoamId()
    }

    fun refresh() {
        locked.value = repo.isLocked
        copyOnly.value = repo.isCopyOnly
        cutting.value = repo.cutting
        cuttingUrl.value = repo.cuttingUrl
        notCopyOnly.value = !repo.isCopyOnly
    }

    /**
     * The note is stored under its creation time, which is used as its id, created time and update
     * time alike. lastText is set only after the sync call returns, and this runs in the
     * application's scope rather than this model's scope.
     */
    fun saveCutting(context: Context, cutting: String) {
        IdeaApplication.instance.applicationScope.launch {
            val stamp = System.currentTimeMillis()
            val sync = SyncV2()
            sync.stickies.add(SyncV2.Sticky(stamp, stamp, cutting, 0, update_at = stamp))
            database.stickyDao().insertAll(Sticky(stamp, stamp, cutting, stamp, 0, 0, ""))
            Api(context).sync(sync)
            repo.lastText = cutting
        }
    }


    /**
     * The current time doubles as the id of the note and of any tag relation or strand records
     * added with it.
     */
    fun saveNewSticky(content: String, strandId: Long, tagId: Long = 0, url: String = "") {
        scope.launch {
            // Empty text returns before anything is written or synced; a tagId or strandId of 0
            // likewise skips that link.
            if (content == "") return@launch
            val stamp = System.currentTimeMillis()
            val sync = SyncV2()
            sync.stickies.add(SyncV2.Sticky(stamp, stamp, content, 0, url, update_at = stamp))
            database.stickyDao().insertAll(Sticky(stamp, stamp, content, stamp, 0, 0, url))
            if (tagId != 0L) {
                sync.tags.add(SyncV2.Tag(stamp, tagId, stamp, 0))
                database.relationDao().insertAll(Relation(stamp, tagId, stamp, 0))
            }
            // Two strand records are added. For example, with stamp 1000 and strandId 7, the sync
            // payload pairs 7 with 1000 and then 1000 with 7, at times 1000 and 1001. The +1 gives
            // the second record a distinct value in both the payload and the local row.
            if (strandId != 0L) {
                sync.strands.add(SyncV2.Strand(strandId, stamp, stamp, 0))
                database.StrandDao().insertAll(Strand(stamp, strandId, stamp, 0))
                sync.strands.add(SyncV2.Strand(stamp, strandId, stamp + 1, 0))
                database.StrandDao().insertAll(Strand(stamp + 1, stamp, strandId, 0))
            }
            syncApi.sync(sync)
        }
    }

    /**
     * Compares the edit buffer stickyContent with the stored text. An unknown id or unchanged text
     * writes and syncs nothing, and a changed note is saved back through insertAll before syncing.
     */
    fun saveSticky(stickyId: Long) {
        scope.launch {
            val sticky = database.stickyDao().getStickyNow(stickyId) ?: return@launch
            if (stickyContent.value != sticky.content) {
                sticky.content = stickyContent.value
                database.stickyDao().insertAll(sticky)
                val sync = SyncV2()
                sync.stickies.add(
                    SyncV2.Sticky(
                        stickyId, stickyId, stickyContent.value, url = sticky.url
                    )
                )
                syncApi.sync(sync)
            }
        }
    }

    /**
     * stickyId is set even when no note matches, leaving the previous content and url in the
     * buffers.
     */
    fun setSticky(id: Long) {
        scope.launch {
            stickyId.value = id
            val c = database.stickyDao().getStickyNow(id)
            if (c != null) {
                stickyContent.value = c.content
                stickyUrl.value = c.url
            }
        }
    }

    /**
     * Only acts if the note exists. It takes one value each for prevId and nextId. For example,
     * with id 5, a pick of 5 leaves prevId unchanged, and a next pick equal to 5 or to the new
     * prevId leaves nextId unchanged.
     */
    fun syncToRoamId(id: Long) {
        scope.launch {
            database.stickyDao().getStickyNow(id) ?: return@launch
            history.clear()
            LogUtil.d("syncToRoamId: $id")
            roamId.value = id
            database.stickyDao().genRoamId().take(1).collect {
                if (it != null && it != id) {
                    prevId.value = it
                }
            }
            database.stickyDao().genRoamId().take(1).collect {
                if (it != null && it != id && it != prevId.value) {
                    nextId.value = it
                }
            }
        }
    }

    /**
     * Mode 1, 2 or 3 restores roamId, prevId or nextId. Any other mode still discards the last
     * entry, and history must not be empty.
     */
    fun back(mode: Int) {
        val placeTo = history.removeAt(history.size - 1)
        when (mode) {
            1 -> {
                LogUtil.d("back: $placeTo")
                roamId.value = placeTo
            }
            2 -> prevId.value = placeTo
            3 -> nextId.value = placeTo
        }
    }

    /**
     * The current id is pushed before the new one arrives. Each launch collects the flow with no
     * take(1), so the slot changes on every emission for as long as that coroutine runs.
     */
    fun genNext(mode: Int) {
        when (mode) {
            1 -> {
                history.add(roamId.value)
                scope.launch { database.stickyDao().genRoamId().collect { it?.let { 
                    LogUtil.d("genNext: $it")
                    roamId.value = it } } }
            }
            2 -> {
                history.add(prevId.value)
                scope.launch { database.stickyDao().genRoamId().collect { it?.let { prevId.value = it } } }
            }
            3 -> {
                history.add(nextId.value)
                scope.launch { database.stickyDao().genRoamId().collect { it?.let { nextId.value = it } } }
            }
        }
        // Keep at most 20 entries of history.
        if (history.size > 20) history.removeAt(0)
        LogUtil.d("${history.size}")
    }

    /**
     * Three independent collectors with no exclusion, so roamId, prevId and nextId may end up
     * equal, unlike in syncToRoamId.
     */
    fun genRoamId() {
        scope.launch {
            database.stickyDao().genRoamId().collect {
                it?.let {
                    LogUtil.d("genRoamId: $it")
                    roamId.value = it
                }
            }
        }
        scope.launch {
            database.stickyDao().genRoamId().collect {
                it?.let {
                    prevId.value = it
                }
            }
        }
        scope.launch {
            database.stickyDao().genRoamId().collect {
                it?.let {
                    nextId.value = it
                }
            }
        }
    }

    /**
     * The database property already compiles to a JVM getDatabase(), so this function needs
     * another JVM name to avoid a clash.
     */
    @JvmName("databaseOf")
    fun getDatabase() = database
    fun getLoadStatus() = loading
    /** The floating window's switch: on while CuttingService runs. */
    fun getFloatWindowState() = cutting
    fun getOnOffStorage() = cutting
    /** The home reads Pro and the theme mode (0 light or system, 1 dark) from here. */
    fun getUiState() = this
    fun isPro() = isVip
    /**
     * Each call makes a new state from the stored mode, so callers do not share it and later
     * changes to one are not seen by others.
     */
    fun getThemeMode() = mutableStateOf(repo.loadMode().toInt())

    /** Whether the floating button's window was created (CuttingService's float). */
    val floatingCreated = mutableStateOf(false)
}
