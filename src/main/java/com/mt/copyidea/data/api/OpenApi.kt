/*
 * Wraps the app's HTTP calls to a backend whose base URL comes from UserPrefs: SMS code requests,
 * phone registration, password login and reset, WeChat code exchange and login, and a price
 * lookup. Each public method builds a request and runs it on the shared OkHttpClient, then parses
 * the JSON reply with Gson into the nested data classes. Calls block until the reply or a timeout
 * arrives, so callers must run them off the Android main thread. Login replies are written to
 * UserPrefs and to the application model's isVip and nickname values. Most failures show a toast,
 * which needs the Context passed in to be a BaseActivity.
 */
package com.mt.copyidea.data.api

import android.content.Context

import androidx.annotation.Keep

import com.google.gson.Gson
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.bean.api.WXLoginToken
import com.mt.copyidea.view.base.BaseActivity

import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.DebugLog
import unnamed.UserPrefs

@Keep
class OpenApi(val that: Context) {

    @Keep
    data class ResData(val code: Int, val msg: String)

    @Keep
    data class RegisterReq(val telephone: String, val password: String, val code: String)

    @Keep
    data class BaseRes(val code: Int, val msg: String)

    @Keep
    data class PhoneLoginRes(val code: Int, val msg: String)

    /**
     * A code of 200 means data holds the prices; getPrice checks it before returning the object.
     */
    @Keep
    data class PriceData(val code: Int, val data: PriceItem?, val msg: String) {
        @Keep
        data class PriceItem(val Open: Int, val Price: Int, val Shier: Int, val Liu: Int, val Yi: Int)
    }

    @Keep
    data class LoginReq(val code: String)

    /**
     * Input to goWechatLogin, whose form fields open_id and union_id take these two values.
     */
    @Keep
    data class LoginRes(val open_id: String, val union_id: String)

    /**
     * Reply to the WeChat code exchange; getOpenIdAndUnionID copies data's camel-case fields into
     * a LoginRes.
     */
    @Keep
    data class LoginResult(val code: Int, val data: Data?, val msg: String) {
        data class Data(val openId: String, val unionId: String)
    }

    private val tool = Gson()
    /**
     * Read once when the object is built, so a base URL changed later in UserPrefs is not picked
     * up by this instance.
     */
    private val root = UserPrefs(that).baseUrl
    private val userPrefs: UserPrefs = UserPrefs(that)
    private val mediaType = "application/json".toMediaType()
    private val gson = Gson()
    /**
     * Connect, read and write each time out after 3 seconds, and a failed connection is retried.
     */
    private val client = OkHttpClient().newBuilder().retryOnConnectionFailure(true)
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .build()

    /**
     * Sends data as a JSON body to root + url and tags the request with the app's version name.
     * Any exception or a missing body yields an empty string, which forget and register check for
     * before parsing.
     */
    private fun post(url: String, data: String): String {
        DebugLog.log(url)
        val body = data.toRequestBody(mediaType)
        val request = Request.Builder()
                .url(root + url)
                .method("POST", body)
                .header("Content-Type", "application/json")
                .header("Device-Type", "Android " + userPrefs.versionName)
                .build()
        val response = try {
            client.newCall(request).execute().body?.string() ?: ""
        } catch (e: Exception) {
            ""
        }
        return response
    }

    /**
     * Stores VIP status (true only when is_vip is 1), nickname and token in prefs, and mirrors the
     * first two into the application model so its observers see the change.
     */
    private fun saveToken(origin: WXLoginToken) {
        userPrefs.isVip = origin.data.is_vip == 1
        userPrefs.nickname = origin.data.nickname
        userPrefs.token = origin.data.token
        IdeaApplication.instance.model.isVip.value = origin.data.is_vip == 1
        IdeaApplication.instance.model.nickname.value = origin.data.nickname
    }

    private fun toast(msg: String) {
        (that as BaseActivity).showToast(msg)
    }

    /**
     * Resets the password with the SMS code. On code 200 it logs in with the new password through
     * passLogin and returns that result; otherwise it toasts the server's message and returns
     * null.
     */
    fun forget(phone: String, pass: String, code: String): WXLoginToken? {
        val response = post("/api/user/password", gson.toJson(OpenApi.RegisterReq(phone, pass, code)))
        if (response != "") {

            try {
                val origin = Gson().fromJson(response, OpenApi.ResData::class.java)
                if (origin.code == 200) {
                    return passLogin(phone, pass)
                } else {
                    toast(origin.msg)
                }
            } catch (e: Exception) {
                // When the reply can't be read as ResData, tries BaseRes for a message, and falls
                // back to the fixed reset error if that also fails.
                try {
                    val origin = gson.fromJson(response, OpenApi.BaseRes::class.java)
                    toast(origin.msg)
                } catch (e: Exception) {
                    toast(that.getString(R.string.error_reset))
                }
            }
        } else {
            toast(that.getString(R.string.error_reset))
        }
        return null
    }

    /**
     * Builds its own request, so it is sent without the Device-Type header that post adds. The
     * body is {"telephone": phone}; any failure toasts and returns null.
     */
    fun getCode(phone: String): OpenApi.PhoneLoginRes? {
        val mediaType = "application/json".toMediaType()
        val body = gson.toJson(mapOf("telephone" to phone)).toRequestBody(mediaType)
        val request = Request.Builder()
                .url(root + "/api/user/sendCode")
                .method("POST", body)
                .header("Content-Type", "application/json")
                .build()
        return try {
            val response = client.newCall(request).execute().body?.string()
            Gson().fromJson(response, OpenApi.PhoneLoginRes::class.java)
        } catch (e: Exception) {

            toast(that.getString(R.string.error_code))
            e.printStackTrace()
            null
        }
    }

    fun getOpenIdAndUnionID(code: String): OpenApi.LoginRes? {
        val response = post("/api/user/wechat/code", gson.toJson(OpenApi.LoginReq(code)))

        return try {
            // An empty or malformed reply, or one without data, gives null without a toast.
            val data = gson.fromJson(response, OpenApi.LoginResult::class.java).data
            if (data != null) {
                OpenApi.LoginRes(data.openId, data.unionId)
            } else null
        } catch (e: Exception) {

            null
        }
    }

    /**
     * The first element is an error message that is empty on success: code 200 gives ("", items),
     * another code gives (msg, null), and a missing body or an exception gives a fixed
     * network-error text with null.
     */
    fun getPrice(): Pair<String, OpenApi.PriceData?>? {

        val request = Request.Builder()
                .url(root + "/api/price")
                .method("GET", null)
                .build()
        return try {
            val response = client.newCall(request).execute().body?.string()
            response?.let {
                val items = tool.fromJson(response, OpenApi.PriceData::class.java)
                if (items.code == 200) "" to items else items.msg to null
            } ?: ("网络错误" to null)
        } catch (e: Exception) {
            e.printStackTrace()
            ("网络错误" to null)
        }
    }

    fun goWechatLogin(r: LoginRes): String? {
        // Form-encoded rather than JSON, with avatar, gender and nickname sent empty.
        val body = FormBody.Builder()
                .add("avatar_url", "")
                .add("gender", "")
                .add("nickname", "")
                .add("open_id", r.open_id)
                .add("union_id", r.union_id)
                .build()
        val request = Request.Builder()
                .url(root + "/api/user/wechat")
                .method("POST", body)
                .build()
        // This call is outside the try, so network exceptions reach the caller instead of a toast.
        val response = client.newCall(request).execute()

        response.body?.let {
            try {

                val origin = tool.fromJson(it.string(), WXLoginToken::class.java)
                userPrefs.isVip = origin.data.is_vip == 1
                userPrefs.nickname = origin.data.nickname
                IdeaApplication.instance.model.isVip.value = origin.data.is_vip == 1
                IdeaApplication.instance.model.nickname.value = origin.data.nickname
                // The token is returned rather than stored in prefs, while the VIP flag and
                // nickname are stored as in saveToken.
                return origin.data.token
            } catch (e: Exception) {

                toast(that.getString(R.string.error_wx))
            }
        }
        return null
    }

    fun passLogin(phone: String, pass: String): WXLoginToken? {
        val response = post("/api/user/login", gson.toJson(mapOf("password" to pass, "telephone" to phone)))

        // Any exception while parsing or saving falls back to reading only a message from the
        // reply, and then to the fixed login error.
        try {
            val origin = Gson().fromJson(response, WXLoginToken::class.java)
            saveToken(origin)
            return origin
        } catch (e: Exception) {

            try {
                val origin = gson.fromJson(response, OpenApi.BaseRes::class.java)
                toast(origin.msg)
            } catch (e: Exception) {
                toast(that.getString(R.string.error_login))
            }
        }
        return null
    }

    fun register(phone: String, pass: String, code: String): WXLoginToken? {
        val response = post("/api/user/register", gson.toJson(OpenApi.RegisterReq(phone, pass, code)))
        // An empty response (no answer from the server) shows the failure message too.
        if (response != "") {

            try {
                // On success saveToken runs before the token object is returned, so prefs and the
                // model already hold the new account's token, VIP flag and nickname.
                val origin = Gson().fromJson(response, WXLoginToken::class.java)
                saveToken(origin)
                return origin
            } catch (e: Exception) {

                try {
                    val origin = gson.fromJson(response, OpenApi.BaseRes::class.java)
                    toast(origin.msg)
                } catch (e: Exception) {
                    toast(that.getString(R.string.error_register))
                }
            }
        } else {
            toast(that.getString(R.string.error_register))
        }
        return null
    }
}
