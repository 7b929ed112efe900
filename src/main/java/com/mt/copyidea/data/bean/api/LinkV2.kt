/*
 * Models a response of a code, a msg and a Data payload of folders, stickies and link rows, with
 * @Keep stopping code shrinking from removing or renaming the class.
 */
package com.mt.copyidea.data.bean.api

import androidx.annotation.Keep

@Keep
data class LinkV2(
    val code: Int,
    val `data`: Data,
    val msg: String
){
    /**
     * Strand and Tag refer to stickies and folders only by their Long ids, so they carry no object
     * references.
     */
    data class Data(
        val folders: List<Folder>,
        val last_update: Long,
        val new: Boolean,
        val sticky: List<Sticky>,
        val strand: List<Strand>,
        val tags: List<Tag>,
        val tupmdivi: String
    )

    data class Folder(
        val change_at: Long,
        val create_at: Long,
        val folder_id: Long,
        val is_delete: Int,
        val name: String
    )
    data class Sticky(
        val change_at: Long,
        val content: String,
        val create_at: Long,
        val is_delete: Int,
        val sticky_id: Long,
        val url: String,
        val mains: Int
    )
    /**
     * Joins two stickies, sticky_id_a and sticky_id_b, with its own link_at time.
     */
    data class Strand(
        val is_delete: Int,
        val link_at: Long,
        val sticky_id_a: Long,
        val sticky_id_b: Long
    )
    /**
     * Joins one sticky to one folder.
     */
    data class Tag(
        val folder_id: Long,
        val is_delete: Int,
        val link_at: Long,
        val sticky_id: Long
    )
}
