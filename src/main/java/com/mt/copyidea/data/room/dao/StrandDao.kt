/*
 * Manages strand rows, each tying a sticky_id to a folder_id and carrying a vid. Inserts replace
 * on conflict, and reads by sticky come as a Flow or a one-off Now list. Deletes work by entity,
 * by sticky plus folder, or by sticky alone.
 */
package com.mt.copyidea.data.room.dao

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.mt.copyidea.data.room.entity.Strand
import kotlinx.coroutines.flow.Flow

@Keep
@Dao
interface StrandDao {
    /**
     * REPLACE deletes the conflicting row before inserting, so insertAll behaves as an upsert
     * instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg strand: Strand)

    @Transaction
    @Query("SELECT * FROM strand where sticky_id = :id")
    fun getStickyStrand(id: Long): Flow<List<Strand>>

    @Transaction
    @Query("SELECT * FROM strand where sticky_id = :id")
    fun getStickyStrandNow(id: Long): List<Strand>

    /**
     * Lookup by sticky and vid. Returns null when nothing matches; if several rows match, Room
     * returns the first.
     */
    @Transaction
    @Query("SELECT * FROM strand where sticky_id = :id and vid =:vid")
    fun getStickyStrandNow(id: Long, vid: Long): Strand?

    @Query("select count(*) from strand")
    fun getCount(): Long

    @Delete
    fun delete(strand: Strand)

    @Query("DELETE from strand  where sticky_id = :id and folder_id = :fid")
    fun delete(id: Long, fid: Long)

    @Query("DELETE from strand  where sticky_id = :id")
    fun deleteFromId(id: Long)

    @Update
    fun update(vararg strand: Strand)

}
