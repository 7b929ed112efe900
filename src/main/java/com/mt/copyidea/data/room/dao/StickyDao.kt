/*
 * Reads and writes the sticky table. Listing and search queries order by write_time descending, so
 * the most recently written sticky comes first. Flow variants re-emit whenever the tables they
 * read change, while Now variants return a single result and must run off the main thread. Folder
 * membership is read through other tables: getNoRelationSticky checks relation, while searchFolder
 * goes through strand and folder.
 */
package com.mt.copyidea.data.room.dao

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.mt.copyidea.data.room.entity.Sticky
import kotlinx.coroutines.flow.Flow

@Dao
@Keep
interface StickyDao {
    @Insert
    fun insertAll(vararg stickies: Sticky)

    /**
     * Emits the full list again on every change to sticky.
     */
    @Transaction
    @Query("SELECT * FROM sticky  order by write_time desc")
    fun getAll(): Flow<List<Sticky>>

    @Transaction
    @Query("SELECT * FROM sticky  order by write_time desc")
    fun getAllNow(): List<Sticky>

    @Transaction
    @Query("SELECT * FROM sticky where id = :id")
    fun getSticky(id: Long): Flow<Sticky?>

    @Transaction
    @Query("SELECT * FROM sticky where id = :id")
    fun getStickyNow(id: Long): Sticky



    /**
     * Stickies with no row in relation. By SQL NOT IN rules, a NULL sticky_id in relation makes
     * this return no rows.
     */
    @Query("SELECT * FROM sticky where id not in (select sticky_id from relation)")
    fun getNoRelationSticky(): Flow<List<Sticky>>

    /**
     * With no ORDER BY, which sticky comes first is up to SQLite. The result is null when the
     * table is empty; genRoma returns zero or one element, and genRoamId returns just that id.
     */
    @Query("SELECT * FROM sticky limit 1")
    fun genRoam(): Flow<Sticky?>

    @Query("SELECT * FROM sticky limit 1")
    fun genRoma(): List<Sticky>

    @Query("SELECT id FROM sticky limit 1")
    fun genRoamId(): Flow<Long?>


    @Delete
    fun delete(sticky: Sticky)

    /**
     * Deletes by id alone, so no loaded Sticky is needed; an unknown id deletes nothing.
     */
    @Query("DELETE from sticky  where id = :id ")
    fun deleteFromId(id: Long)


    @Update
    fun update(vararg stickies: Sticky)


    /**
     * Case-insensitive substring match for ASCII on content or title. An empty query matches every
     * row with a non-null content or title.
     */
    @Transaction
    @Query("SELECT * FROM sticky  where content like '%' || :query || '%' or title like '%' || :query || '%'  order by write_time desc")
    fun search(query: String): Flow<List<Sticky>>


    /**
     * Keeps only stickies that have a strand row in the given folder, then applies the same
     * title/content substring match. Because of the inner joins, a sticky can appear once per
     * matching strand row.
     */
    @Transaction
    @Query(
        "select  * from sticky\n" +
                "inner join \n" +
                "(select * from strand as a\n" +
                "inner join \n" +
                "(select id,stitle from folder) as b\n" +
                "on a.folder_id = b.id\n" +
                "where a.folder_id = :folderId) as c\n" +
                "ON c.sticky_id = sticky.id\n" +
                "where title like '%' || :query || '%' or content like '%' || :query || '%' order by write_time desc"
    )
    fun searchFolder(folderId: Long, query: String): Flow<List<Sticky>>

}
