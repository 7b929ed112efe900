/*
 * Sends the app's server requests through OkHttp and writes the changes it pulls into the local
 * Room database and preferences. Ordinary JSON calls go through the private get, post and put
 * helpers. These add the base URL, device and token headers, and turn a 401 code into a toast plus
 * a login expiry; link, sync and loginQRCode build their own requests instead. link pulls changes
 * since the stored last_update, saveData applies them, then user info is refreshed and checkRoma
 * repairs the roaming sticky ids. sync pushes local changes and then calls link, and upload runs
 * link before sending the image; every call blocks on execute, so callers must stay off the main
 * thread.
 */
package com.mt.copyidea.data.api

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.Keep
import com.google.gson.Gson
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.bean.api.LinkV2
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Relation
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.data.room.entity.Strand
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSink
import java.util.concurrent.TimeUnit
import unnamed.AppLog
import unnamed.UserPrefs
import unnamed.expireLogin

/**
 * 全站网络统一从这里发，然后本地保存
 */

@Keep
class Api(val that: Context) {
    /**
     * The base URL is read once at construction, so a later change in prefs does not reach an
     * existing Api instance; each path is appended directly, e.g. root plus "/api/user".
     */
    private val root: String = UserPrefs(that).getBaseUrl()
    private val mediaType: MediaType = "application/json".toMediaType()
    private val gson = Gson()
    /**
     * Token and device model are read from prefs on each request, so a new login token is used
     * without creating a new Api.
     */
    private val prefs = UserPrefs(that)

    //API普通请求
    private val client: OkHttpClient = OkHttpClient().newBuilder()
        .retryOnConnectionFailure(true)
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .writeTimeout(3, TimeUnit.SECONDS)
        .build()

    //API上传下载文件请求
    private val client2: OkHttpClient = OkHttpClient().newBuilder()
        .retryOnConnectionFailure(true)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * 三个漫游便签若已不存在，则生成新的 Roam ID
     */
    private fun checkRoma() {
        // Each of the three roam ids is checked in turn inside one coroutine on the application
        // scope; only a missing sticky triggers a new id, and existing ids stay unchanged.
        val app = IdeaApplication.getInstance()
        val database = app.model.appDatabase()
        app.applicationScope.launch {
            // A null result means no sticky with the current roam A id is in the database any
            // more.
            val sticky = database.stickyDao().getStickyNow(app.model.roamIdA().value)
            if (sticky == null) {
                //当前没有窗贴了，创造a
                app.applicationScope.launch {
                    // take(1) ends collection after the first emitted id, so the flow is not
                    // observed further; a null emission keeps the old id.
                    database.stickyDao().genRoamId().take(1).collect {
                        if (it != null) {
                            AppLog.log("生成了新的Roam ID: $it")
                            app.model.roamIdA().value = it
                        }
                    }
                }
            }
            // B and C are checked the same way, but each regeneration runs in its own launched
            // coroutine, so the checks do not wait for earlier regenerations to finish.
            val sticky2 = database.stickyDao().getStickyNow(app.model.roamIdB().value)
            if (sticky2 == null) {
                //当前没有窗贴了，创造b
                app.applicationScope.launch {
                    database.stickyDao().genRoamId().take(1).collect {
                        if (it != null) {
                            app.model.roamIdB().value = it
                        }
                    }
                }
            }
            val sticky3 = database.stickyDao().getStickyNow(app.model.roamIdC().value)
            if (sticky3 == null) {
                //当前没有窗贴了，创造
                app.applicationScope.launch {
                    database.stickyDao().genRoamId().take(1).collect {
                        if (it != null) {
                            app.model.roamIdC().value = it
                        }
                    }
                }
            }

        }
    }

    /**
     * Reply to order creation; makeOrder hands it on only when code is 200, and data may still be
     * null.
     */
    data class OrderRes(
        val code: Int,
        val msg: String,
        val data: OrderData?
    ) {
        data class OrderData(
            val nonceStr: String,
            val prepay_id: String,
            val sign: String,
            val timesMap: String
        )
    }

    data class OrderReq(
        val month: Int
    )

    /**
     * Reply of GET /api/user; getUserInfo turns the integer flags into booleans, e.g. is_vip 1
     * becomes true and any other value false.
     */
    data class UserRes(
        val code: Int,
        val msg: String,
        val data: UserData?
    ) {
        data class UserData(
            val avatar_url: String,
            val nickname: String,
            val vip_end_time: String,
            val wechat: Boolean,
            val is_father: Int,
            val is_old: Int,
            val is_vip: Int,
            val user_id: Long         //用户 ID
        )
    }

    /**
     * Blocks on the request and returns the raw JSON, or an empty string on 401, on any exception,
     * or on a body that cannot be parsed; the path is logged with the error.
     */
    private fun get(path: String): String {
        var back = ""
        val end = path
        val request: Request = Request.Builder()
            .url("$root$end")
            .method("GET", null)
            .addHeader("Content-Type", "application/json")
            .addHeader("Device-Type", "Android " + prefs.getDeviceModel())
            .addHeader("token", prefs.getToken())
            .build()
        try {
            val call = client.newCall(request)
            val resp = call.execute()
            // A missing body becomes an empty string; Gson yields null for it, so reading code
            // throws and the catch leaves the result empty.
            val jsonStr = resp.body?.string() ?: ""
            val code = gson.fromJson(jsonStr, OpenApi.BaseRes::class.java).code
            // On code 401 the body is dropped, so callers see the same empty string as for a
            // network failure.
            if (code == 401) {
                toast("登录已过期，请重新登录")
                that.expireLogin()
            } else {
                back = jsonStr
            }
        } catch (e: Exception) {
            AppLog.log(end)
            AppLog.error(e)
        }
        return back
    }

    /**
     * Same flow as get, with the JSON string sent as the POST body; a failure logs only the
     * exception, not the path.
     */
    private fun post(path: String, json: String): String {
        var back = ""
        val requestBody = json.toRequestBody(mediaType)
        val end = path
        val request: Request = Request.Builder()
            .url("$root$end")
            .method("POST", requestBody)
            .addHeader("Content-Type", "application/json")
            .addHeader("Device-Type", "Android " + prefs.getDeviceModel())
            .addHeader("token", prefs.getToken())
            .build()
        try {
            val call = client.newCall(request)
            val resp = call.execute()
            val jsonStr = resp.body?.string() ?: ""
            val code = gson.fromJson(jsonStr, OpenApi.BaseRes::class.java).code
            if (code == 401) {
                toast("登录已过期，请重新登录")
                that.expireLogin()
            } else {
                back = jsonStr
            }
        } catch (e: Exception) {
            AppLog.error(e)
        }
        return back
    }

    /**
     * Same flow as post with PUT; exceptions are dropped without a log, so a caller sees a failure
     * only as an empty string.
     */
    private fun put(path: String, json: String): String {
        var back = ""
        val requestBody = json.toRequestBody(mediaType)
        val end = path
        val request: Request = Request.Builder()
            .url("$root$end")
            .method("PUT", requestBody)
            .addHeader("Content-Type", "application/json")
            .addHeader("Device-Type", "Android " + prefs.getDeviceModel())
            .addHeader("token", prefs.getToken())
            .build()
        try {
            val call = client.newCall(request)
            val resp = call.execute()
            val jsonStr = resp.body?.string() ?: ""
            val code = gson.fromJson(jsonStr, OpenApi.BaseRes::class.java).code
            if (code == 401) {
                toast("登录已过期，请重新登录")
                that.expireLogin()
            } else {
                back = jsonStr
            }
        } catch (_: Exception) {
        }
        return back
    }

    @Keep
    data class StrandUrl(
        val code: Int,
        val data: String,
        val msg: String
    )

    @Keep
    data class SyncBack(
        val code: Int,
        val data: Long,
        val msg: String
    )

    /**
     * Streams a bitmap as the body of a request; the media type follows the compress format, PNG
     * giving image/png and every other format image/jpeg.
     */
    inner class BitmapRequestBody(
        private val bitmap: Bitmap,
        private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ) :
        RequestBody() {
        override fun contentType(): MediaType? =
            when (format) {
                Bitmap.CompressFormat.PNG -> "image/png"
                else -> "image/jpeg"
            }.toMediaType()

        override fun writeTo(sink: BufferedSink) {
            // Compresses at quality 100 directly into the request stream, so no byte array is
            // kept; the content length stays unknown to OkHttp.
            bitmap.compress(format, 100, sink.outputStream())
        }
    }

    @Keep
    data class PutUserData(
        val nickname: String
    )

    @Keep
    data class UserDataResp(
        val code: Int,
        val msg: String
    )

    /**
     * Copies the vip and father flags, end time and nickname into prefs when the reply code is 200
     * and data is present.
     */
    fun getUserInfo(callBack: (() -> Unit)? = null) {
        val jsonStr = get("/api/user")
        try {
            val info = gson.fromJson(jsonStr, UserRes::class.java)
            if (info.code == 200) {
                val userData = info.data
                if (userData != null) {
                    prefs.setVip(userData.is_vip == 1)
                    prefs.setFather(userData.is_father == 1)
                    // For a lifetime membership reported by prefs, the fixed label replaces the
                    // server's vip_end_time.
                    if (prefs.isLifetimeVip()) {
                        prefs.setVipEndTime("您是：永久会员 💎")
                    } else {
                        prefs.setVipEndTime(userData.vip_end_time)
                    }
                    prefs.setNickname(userData.nickname)
                }
            }
            // The callback runs after any parsed reply, even one with a non-200 code; an empty
            // reply makes info null, so info.code throws and the callback is skipped.
            if (callBack != null) {
                callBack()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pulls server changes since the stored last_update and saves them locally; returns "" on
     * failure, otherwise the marker read before the request.
     */
    fun link(): String {
        val lastUpdate = prefs.getLastUpdate()
        // Built by string concatenation, e.g. last_update 1700 gives {"last_update": 1700} with
        // CRLF line breaks.
        val json = "{\r\n" +
                "  \"last_update\": $lastUpdate\r\n" +
                "}"
        val requestBody = json.toRequestBody(mediaType)

        val end = "/api/link/v2"
        // Unlike the helpers, this request has no Device-Type header and handles 401 itself.
        val request: Request = Request.Builder()
            .url("$root$end")
            .method("POST", requestBody)
            .addHeader("token", prefs.getToken())
            .addHeader("Content-Type", "application/json")
            .build()
        AppLog.log("发起请求")
        AppLog.log(prefs.getLastUpdate().toString())
        try {
            val call: Call = client.newCall(request)
            val resp: Response = call.execute()
            val jsonStr = resp.body?.string()
            jsonStr?.let { AppLog.log(it) }
            val code =
                gson.fromJson(jsonStr, OpenApi.BaseRes::class.java).code
            if (code == 401) {
                toast("登录已过期，请重新登录")
                that.expireLogin()
                // The stored marker is returned without saving anything.
                return prefs.getLastUpdate().toString()
            }
            val v = Gson().fromJson(jsonStr, LinkV2::class.java)
            if (v.code == 200) {
                AppLog.log("请求成功，开始保存")
                // saveData stores the new last_update first; lastTime, a fresh user-info request
                // and the model refresh follow only after all rows are written.
                saveData(v)
                prefs.lastTime = v.data.tupmdivi
                getUserInfo()
                IdeaApplication.getInstance().model.refresh()
            } else {
                AppLog.log("请求失败")
            }

        } catch (_: Exception) {
            toast(that.getString(R.string.error_link))
            // An empty string signals failure; the success path returns the value read before the
            // request, not the updated one.
            return ""
        }
        return lastUpdate.toString()
    }

    /**
     * Applies each list in the order folders, stickies, tags, strands; rows with is_delete 1 are
     * deleted and the rest inserted.
     */
    private fun saveData(v: LinkV2) {
        val db = IdeaApplication.getInstance().model.appDatabase()
        AppLog.log("同步文件夹")
        v.data.folders.forEach {
            val folder = Folder(it.folder_id, it.change_at, it.create_at, it.is_delete, it.name)
            if (folder.is_delete == 1) {
                db.folderDao().delete(folder)
            } else {
                db.folderDao().insertAll(folder)
            }
        }
        AppLog.log("同步便签")
        v.data.sticky.forEach {
            val sticky = Sticky(
                it.sticky_id, it.change_at, it.content, it.create_at, it.is_delete,
                0, it.url
            )
            if (sticky.is_delete == 1) {
                db.stickyDao().delete(sticky)
            } else {
                db.stickyDao().insertAll(sticky)
            }
        }
        AppLog.log("同步标签")
        v.data.tags.forEach {
            val tag = Relation(it.link_at, it.folder_id, it.sticky_id, it.is_delete)
            if (tag.is_delete == 1) {
                db.relationDao().delete(tag.sticky_id, tag.folder_id)
            } else {
                // Tags and strands are inserted only when no row exists for the same pair, so
                // repeated pulls add no duplicates; folders and stickies go straight to insertAll.
                if (db.relationDao().getTagNow(tag.sticky_id, tag.folder_id) == null) {
                    db.relationDao().insertAll(tag)
                }
            }
        }
        AppLog.log("同步双链")
        v.data.strand.forEach {
            val strand = Strand(it.link_at, it.sticky_id_a, it.sticky_id_b, it.is_delete)
            if (strand.is_delete == 1) {
                db.StrandDao().delete(strand)
            } else {
                if (db.StrandDao().getStickyStrandNow(it.sticky_id_a, it.sticky_id_b) == null) {
                    db.StrandDao().insertAll(strand)
                }
            }
        }
        AppLog.log("完成同步，保存进度时间")
        // The marker is saved only after all four lists succeed; an exception above reaches link's
        // catch, leaves the old value, and the next link asks for the same range again.
        UserPrefs(that).setLastUpdate(v.data.last_update)
        checkRoma()
    }

    @Keep
    data class FeedbackRes(
        val code: Int,
        val msg: String
    )

    /**
     * Toasts only when the context is a BaseActivity; for any other context the failed cast is
     * swallowed and nothing is shown.
     */
    private fun toast(s: String) {
        try {
            (that as BaseActivity).showToast(s)
        } catch (_: Exception) {

        }
    }

    /**
     * Progress is reported as 0.6 after link and 0.8 after the upload; the result is the image
     * URL, or an empty string when the upload fails.
     */
    fun upload(b: Bitmap, press: (Float) -> Unit): String {
        try {
            link()
        } catch (_: Exception) {
            return ""
        }
        press(0.6f)
        val url = uploadV4(b)
        press(0.8f)
        return url
    }

    /**
     * false是网络或异常，true正常
     */
    fun sync(sync: SyncV2): Boolean {
        // Pushes local changes as JSON to /api/sync/v2 and returns true only when the reply code
        // is 200.
        val json = gson.toJson(sync)
        val requestBody = json.toRequestBody(mediaType)
        val end = "/api/sync/v2"
        val request: Request = Request.Builder()
            .url("$root$end")
            .method("POST", requestBody)
            .addHeader("token", prefs.getToken())
            .addHeader("Content-Type", "application/json")
            .build()
        AppLog.log("发起请求")
        AppLog.log(gson.toJson(sync))
        var ok = false
        try {
            val call: Call = client.newCall(request)
            val resp: Response = call.execute()
            val jsonStr = resp.body?.string()
            jsonStr?.let { AppLog.log(it) }
            // Any other code, including 401, gives false without the login expiry that the helpers
            // perform.
            val code = Gson().fromJson(jsonStr, SyncBack::class.java).code
            if (code == 200) {
                ok = true
            }
        } catch (_: Exception) {
            toast(that.getString(R.string.error_sync))
        } finally {
            // The finally block runs link in every case, so after each push, successful or not,
            // the latest server changes are pulled and saved before returning.
            link()
        }
        return ok
    }

    /**
     * The server's msg is shown for success and error codes alike; an empty reply from post fails
     * to parse, so nothing is shown.
     */
    fun feedback(req: FeedbackReq) {
        val json = gson.toJson(req)
        val jsonStr = post("/api/issue", json)
        try {
            val data = gson.fromJson(jsonStr, FeedbackRes::class.java)
            toast(data.msg)
        } catch (_: Exception) {

        }
    }

    @Keep
    data class FeedbackReq(
        val contact: String,
        val text: String
    )

    /**
     * Updates the local nickname only on code 200; another code returns false silently, while a
     * parse failure, e.g. on an empty reply, also shows a toast.
     */
    fun changeUserName(name: String): Boolean {
        val json = gson.toJson(PutUserData(name))
        val jsonStr = put("/api/user", json)
        try {
            val data = gson.fromJson(jsonStr, UserDataResp::class.java)
            if (data.code == 200) {
                IdeaApplication.getInstance().model.nicknameLive().value = name
                prefs.setNickname(name)
                return true
            }
        } catch (_: Exception) {
            toast(that.getString(R.string.error_change))
        }
        return false
    }

    /**
     * Sends the current token with the scanned uid; the log masks the token with asterisks, and
     * the reply is only logged, so the caller gets no result.
     */
    fun loginQRCode(uid: String) {
        val json = gson.toJson(mapOf("token" to prefs.getToken(), "uid" to uid))

        val requestBody = json.toRequestBody(mediaType)
        val end = "/api/qrcode"
        val request: Request = Request.Builder()
            .url("$root$end")
            .method("POST", requestBody)
            .addHeader("token", prefs.getToken())
            .addHeader("Content-Type", "application/json")
            .build()

        try {
            val call: Call = client.newCall(request)
            val resp: Response = call.execute()
            AppLog.log(
                "{\r\n" +
                        "  \"token\": \"***\",\r\n" +
                        "  \"uid\": \"$uid\"\r\n" +
                        "}"
            )
            resp.body?.let { AppLog.log(it.string()) }
        } catch (e: Exception) {
            toast(that.getString(R.string.error_scan))
            AppLog.error(e)
        }
    }

    /**
     * Returns ("", res) on code 200, (msg, null) for other codes, and ("网络错误", null) when parsing
     * fails, which covers the empty string post gives on 401 or network errors.
     */
    fun makeOrder(month: Int): Pair<String, OrderRes?> {
        val json = gson.toJson(OrderReq(month))
        val jsonStr = post("/api/order", json)
        return try {
            val res = gson.fromJson(jsonStr, OrderRes::class.java)
            if (res.code == 200) {
                Pair("", res)
            } else {
                Pair(res.msg, null)
            }
        } catch (_: Exception) {
            Pair("网络错误", null)
        }
    }

    /**
     * Wraps the bitmap as JPEG in a multipart part named file and posts it with client2's longer
     * timeouts; the data field of the reply is the image URL, and any failure gives an empty
     * string.
     */
    private fun uploadImage(bitmap: Bitmap, url: String): String {
        val requestBody: RequestBody = BitmapRequestBody(bitmap)
        val requestBody2: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "clip.jpg", requestBody) //此处data需保持与服务器所需字段一致
            .build()

        val request: Request = Request.Builder()
            .url(url)
            .method("POST", requestBody2)
            .addHeader("token", prefs.getToken())
            .build()
        try {
            val call = client2.newCall(request)
            val resp = call.execute()
            val s = resp.body?.string() ?: ""
            AppLog.log(s)
            val objData = gson.fromJson(s, StrandUrl::class.java)
            return objData.data
        } catch (e: Exception) {
            //请求图片API连接失败，不需要处理该图片
            AppLog.error(e)
            return ""
        }
    }

    private fun uploadV4(bitmap: Bitmap): String {
        return uploadImage(bitmap, "$root/api/image")
    }

    /**
     * Id 0 asks for "/api/str" with no query, while e.g. id 42 asks for "/api/str?sticky_id=42";
     * returns the data field or an empty string.
     */
    fun getUrl(id: Long): String {
        AppLog.log(id.toString())
        val end = if (id == 0L)
            "/api/str"
        else "/api/str?sticky_id=$id"
        val json = get(end)
        var url = ""
        try {
            url = gson.fromJson(json, StrandUrl::class.java).data
        } catch (_: Exception) {
        }

        return url
    }

    /**
     * post returns empty only on 401 or an exception, so any other reply, even one with an error
     * code, yields true.
     */
    fun abandoned(): Boolean {
        val json = post("/api/user/abandoned", "{}")
        return json != ""
    }
}
