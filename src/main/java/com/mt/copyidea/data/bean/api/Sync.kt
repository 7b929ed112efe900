/*
 * Holds a sync response: a code, a message and a payload of folders, sticky entries, drafts and a
 * time value, where each sticky lists groups pairing a folder id with a name.
 */
package com.mt.copyidea.data.bean.api

import androidx.annotation.Keep

@Keep
data class Sync(
    val code: Int = -1,
    val data: Data,
    val msg: String
){
    data class Data(
        val drafts: List<Any>,
        val folders: List<Folder>,
        val sticky: List<Sticky>,
        val time_now: Long
    )

    data class Folder(
        val change_at: Long,
        val create_at: Long,
        val folder_id: Long,
        val is_delete: Int,
        val name: String,
        val notes: String,
        val sort: Int,
        val status: Int,
        val sticky_count: Int,
        val user_id: Int
    )

    data class Sticky(
        val change_at: Long,
        val content: String,
        val create_at: Long,
        val folder_id: Long,
        val groups: List<Group>,
        val is_delete: Int,
        val is_identify: Int,
        val mark: String,
        val notes: String,
        val shared: Int,
        val sticky_id: Long,
        val url: String,
        val user_id: Int
    )

    data class Group(
        val folder_id: Long,
        val name: String
    )
}
