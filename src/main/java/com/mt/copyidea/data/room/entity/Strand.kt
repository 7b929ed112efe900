/*
 * Room table pairing two sticky ids; the composite key is ordered, so (a, b) and (b, a) are
 * separate rows.
 */
package com.mt.copyidea.data.room.entity

import androidx.annotation.Keep
import androidx.room.Entity

@Keep
@Entity(primaryKeys = ["sticky_id_a", "sticky_id_b"])
data class Strand(
    var link_at : Long,
    var sticky_id_a : Long,
    var sticky_id_b : Long,
    var is_delete : Int
)
