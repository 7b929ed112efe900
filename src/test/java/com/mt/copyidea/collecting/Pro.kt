package com.mt.copyidea.collecting

import com.mt.copyidea.Host
import com.mt.copyidea.data.api.OpenApi
import com.mt.copyidea.signUp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** A new user who has bought Pro outside the app signs up, then logs in (and so learns of it). */
fun Host.signUpPro(phone: String) {
    signUp(phone)
    backend.grantVip(phone)
    // A fresh login is how the app learns of the Pro grant made above.
    runBlocking(Dispatchers.IO) { OpenApi(app).passLogin(phone, "secret1") }
    settle(100)
}
