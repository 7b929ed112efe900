/*
 * Room table pairing a folder_id with a sticky_id; the composite key allows only one row per pair.
 */
package com.mt.copyidea.data.room.entity

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(primaryKeys = ["folder_id", "sticky_id"])
data class Relation(
    var link_at : Long,
    var folder_id : Long,
    var sticky_id : Long,
    var is_delete : Int
)
