/*
 * Maintains the relation table, whose rows link a sticky_id to a folder_id. Reads come as Flow
 * versions that re-emit on table changes or as Now versions that return a snapshot once.
 * getFolders, getTagsNow and getStickyTag all run the same query: every link of one sticky.
 */
package com.mt.copyidea.data.room.dao

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.mt.copyidea.data.room.entity.Relation
import kotlinx.coroutines.flow.Flow

@Keep
@Dao
interface RelationDao {
    @Insert
    fun insertAll(vararg ralation: Relation)

    @Transaction
    @Query("SELECT * FROM relation where sticky_id = :id")
    fun getFolders(id: Long): Flow<List<Relation>>

    @Transaction
    @Query("SELECT * FROM relation where sticky_id = :id")
    fun getTagsNow(id: Long): List<Relation>

    /**
     * Joins each of the sticky's relations to its folder and keeps the one whose folder has the
     * given vid. The b.vid filter drops relations with no matching folder despite the left join.
     * limit 1 yields at most one row even if several folders share that vid, and null when none
     * does.
     */
    @Query("SELECT * FROM relation as a left join folder as b on a.folder_id == b.id where sticky_id = :id and b.vid = :vid limit 1")
    fun getTag(id: Long, vid: Long): Flow<Relation?>

    @Query("SELECT * FROM relation as a left join folder as b on a.folder_id == b.id where sticky_id = :id and b.vid = :vid limit 1")
    fun getTagNow(id: Long, vid: Long): Relation?

    @Transaction
    @Query("SELECT * FROM relation where folder_id = :id")
    fun getSticky(id: Long): Flow<List<Relation>>

    /**
     * Removes one sticky–folder link. The overload below, taking only the sticky id, removes every
     * link of that sticky.
     */
    @Query("DELETE from relation  where sticky_id = :id and folder_id = :fid")
    fun delete(id: Long, fid: Long)

    @Query("DELETE from relation  where sticky_id = :id")
    fun delete(id: Long)


    @Transaction
    @Query("SELECT * FROM relation where sticky_id = :id")
    fun getStickyTag(id: Long): List<Relation>

}
