/*
 * Holds a response's code, message and entries, each pairing content, notes, mark and URL with
 * folder and sticky ids.
 */
package com.mt.copyidea.data.bean.api

import androidx.annotation.Keep

@Keep
data class Stands(
    val code: Int,
    val data: List<Data>,
    val msg: String
) {
    data class Data(
        val app_create_at: Long,
        val content: String,
        val folder_id: Long,
        val mark: String,
        val notes: String,
        val sticky_id: Long,
        val url: String
    )
}
