package com.mt.copyidea

import com.mt.copyidea.data.api.OpenApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Signs a new user up at the backend stand-in through the app's own OpenApi, as the register
 * screen does (SMS code, then register): the app then holds that user's token. Returns the token.
 */
fun Host.signUp(phone: String, password: String = "secret1"): String = runBlocking(Dispatchers.IO) {
    // Blocks the caller until both requests are done.
    OpenApi(app).getCode(phone)
    // No code sent leaves an empty one; a refused register throws.
    OpenApi(app).register(phone, password, backend.lastCode(phone) ?: "")?.data?.token ?: error("sign-up refused")
}
