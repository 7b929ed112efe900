/*
 * Reads and writes the folder table. Methods returning Flow re-emit whenever the table changes, so
 * callers collect them. Methods returning plain values run once and, like the insert, update and
 * delete calls, are rejected by Room on the main thread unless the database allows it.
 */
package com.mt.copyidea.data.room.dao

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.mt.copyidea.data.room.entity.Folder
import kotlinx.coroutines.flow.Flow

@Keep
@Dao
interface FolderDao {
    @Insert
    fun insertAll(vararg folders: Folder)

    /**
     * Newest folders first, by create_time.
     */
    @Transaction
    @Query("SELECT * FROM folder  order by create_time desc")
    fun getAll(): Flow<List<Folder>>

    @Transaction
    @Query("SELECT * FROM folder where id = :id")
    fun getFolder(id: Long): Flow<Folder>

    @Transaction
    @Query("SELECT * FROM folder where id = :id limit 1")
    fun getFolderNow(id: Long): Folder

    /**
     * Exact match on stitle. Returns null when nothing matches; with duplicate names, limit 1
     * returns one of them.
     */
    @Transaction
    @Query("SELECT * FROM folder where stitle = :name limit 1")
    fun getFolder(name: String): Folder?


    @Delete
    fun delete(folder: Folder)


    @Update
    fun update(vararg folders: Folder)

    /**
     * Substring match: the query is wrapped in % on both sides, so an empty query matches every
     * folder with a non-null stitle. A % or _ inside the query acts as a wildcard.
     */
    @Transaction
    @Query("SELECT * FROM folder where stitle like '%' || :query || '%' ")
    fun search(query: String): Flow<List<Folder>>

    @Transaction
    @Query("SELECT * FROM folder where stitle like '%' || :query || '%' ")
    fun searchNow(query: String): List<Folder>


}
