package com.mt.copyidea.collecting

import com.mt.copyidea.Host
import com.mt.copyidea.data.api.OpenApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * A new user signs up with this phone (as the register screen does) and is logged in; a Pro user
 * has bought Pro outside the app and logs in again.
 */
fun Host.signUp(phone: String, pro: Boolean = false) {
    runBlocking(Dispatchers.IO) {
        OpenApi(app).getCode(phone)
        OpenApi(app).register(phone, "secret1", backend.lastCode(phone))
        if (pro) {
            backend.grantVip(phone)
            OpenApi(app).passLogin(phone, "secret1")
        }
    }
    settle(100)
}
