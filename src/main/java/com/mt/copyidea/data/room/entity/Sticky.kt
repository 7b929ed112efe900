/*
 * Room table of Sticky rows keyed by a caller-supplied sticky_id, holding content, a url,
 * timestamps and integer is_delete and is_identify flags.
 */
package com.mt.copyidea.data.room.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class Sticky(
    @PrimaryKey(autoGenerate = false)
    var sticky_id : Long,
    var change_at : Long,
    var content : String,
    var create_at : Long,
    var is_delete : Int,
    var is_identify : Int,
    var url : String //never null
)
