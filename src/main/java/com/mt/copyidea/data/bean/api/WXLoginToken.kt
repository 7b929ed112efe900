/*
 * Holds a parsed login response, made of a status code, a message and a nested Data record with
 * the user's token, ids and membership fields.
 */
package com.mt.copyidea.data.bean.api

import androidx.annotation.Keep

@Keep
data class WXLoginToken(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val user_id: Int,
        val token: String,
        val nickname: String,
        val avatar_url: String,
        val sticky_id: Int,
        val drawer_id: Int,
        val draft_id: Int,
        val bind_wx: Int,
        val is_vip: Int,
        val vip_end: String
    )
}
