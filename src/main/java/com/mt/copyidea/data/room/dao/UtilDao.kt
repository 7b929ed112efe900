/*
 * Bulk helpers: one unconditional DELETE per table for sticky, folder, strand and relation. Each
 * call empties only its own table, so clearing everything takes all four calls.
 */
package com.mt.copyidea.data.room.dao

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky
import kotlinx.coroutines.flow.Flow

@Keep
@Dao
interface UtilDao {
    /**
     * No WHERE clause, so every row goes.
     */
    @Query("DELETE FROM sticky")
    fun deleteSticky()

    @Query("DELETE FROM folder ")
    fun deleteFolder()

    @Query("DELETE FROM strand")
    fun deleteStrand()

    @Query("DELETE FROM relation")
    fun deleteRelation()


    @Transaction
    @Query("SELECT * FROM relation where sticky_id = :id")
    fun getFolders(id: Long): Flow<List<Folder>>

    @Transaction
    @Query("SELECT * FROM relation where folder_id = :id")
    fun getSticky(id: Long): Flow<List<Sticky>>
}
