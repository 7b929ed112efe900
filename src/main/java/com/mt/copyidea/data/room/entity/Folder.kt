package com.mt.copyidea.data.room.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class Folder(
    @PrimaryKey(autoGenerate = false)
    var folder_id : Long,
    var change_at : Long,
    var create_at : Long,
    var is_delete : Int,
    var name: String
)
