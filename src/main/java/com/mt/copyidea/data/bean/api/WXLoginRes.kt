package com.mt.copyidea.data.bean.api

import androidx.annotation.Keep

/**
 * 微信登录返回结果
 */
@Keep
data class WXLoginRes(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val refresh_token: String,
    val scope: String,
    val unionid: String
)
