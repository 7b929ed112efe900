/*
 * Groups four mutable lists of records: stickies, folders, Tag links pairing a sticky_id with a
 * folder_id, and Strand links pairing two sticky ids. Every record has an is_delete flag
 * defaulting to 0 and an update_at stamp.
 */
package com.mt.copyidea.data.bean.api

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from renaming these snake_case fields.
 */
@Keep
data class SyncV2(
    val stickies: MutableList<Sticky> = mutableListOf(),
    val folders: MutableList<Folder> = mutableListOf(),
    val tags: MutableList<Tag> = mutableListOf(),
    val strands: MutableList<Strand> = mutableListOf()
) {
    /**
     * update_at defaults to construction time, and copy() keeps the old value unless update_at is
     * passed.
     */
    data class Sticky(
        val create_at: Long,
        val sticky_id: Long,
        var content: String? = null,
        val is_delete: Int = 0,
        var url: String = "",
        var is_identify: Int = 0,
        var update_at: Long = System.currentTimeMillis()
    )

    data class Folder(
        val create_at: Long,
        val folder_id: Long,
        val name: String,
        val is_delete: Int = 0,
        var update_at: Long = System.currentTimeMillis()
    )

    data class Tag(
        val sticky_id: Long,
        val folder_id: Long,
        val link_at: Long,
        val is_delete: Int = 0,
        var update_at: Long = System.currentTimeMillis()
    )

    data class Strand(
        val sticky_id_a: Long,
        val sticky_id_b: Long,
        val link_at: Long,
        val is_delete: Int = 0,
        var update_at: Long = System.currentTimeMillis()
    )
}
