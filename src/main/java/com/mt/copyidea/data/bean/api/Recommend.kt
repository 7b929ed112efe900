/*
 * Models a paged recommendation response whose Data holds a count, a page number and DataX items.
 */
package com.mt.copyidea.data.bean.api

import androidx.annotation.Keep

@Keep
data class Recommend(
    val code: Int,
    val `data`: Data,
    val msg: String
){
    data class Data(
        val count: Int,
        val data: List<DataX>,
        val page: Int
    ){
    }

    data class DataX(
        val content: String,
        val create_at: Long,
        val sticky_id: Long,
        val sticky_id_a: Long,
        var is_selected: Boolean = false
    ){
    }
}
