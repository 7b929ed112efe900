/*
 * Declares the Room database over four tables (sticky, folder, relation and strand) at schema
 * version 16. It hands out one DAO per table plus a utility DAO. Room generates the implementation
 * of this abstract class and of its DAO getters. An install on any version from 1 to 15 upgrades
 * through a chain of automatic migrations that Room builds by comparing exported schemas. Two of
 * those steps carry specs because they drop a table or column, which Room does not infer on its
 * own.
 */
package com.mt.copyidea.data.room

import androidx.annotation.Keep
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.DeleteTable
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import com.mt.copyidea.data.room.dao.FolderDao
import com.mt.copyidea.data.room.dao.RelationDao
import com.mt.copyidea.data.room.dao.StickyDao
import com.mt.copyidea.data.room.dao.StrandDao
import com.mt.copyidea.data.room.dao.UtilDao
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Relation
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.data.room.entity.Strand

/**
 * Any entity or column change needs a higher version and a new AutoMigration entry from the
 * previous version. Removing an existing entry leaves installs still on that version with no
 * upgrade path.
 */
@Keep
@Database(
    entities = [Sticky::class, Folder::class, Relation::class, Strand::class],
    version = 16,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6),
        AutoMigration(from = 6, to = 7, spec = AppDatabase.StickyMove::class),
        AutoMigration(from = 7, to = 8),
        AutoMigration(from = 8, to = 9),
        AutoMigration(from = 9, to = 10),
        AutoMigration(from = 10, to = 11),
        AutoMigration(from = 11, to = 12),
        AutoMigration(from = 12, to = 13),
        AutoMigration(from = 13, to = 14),
        AutoMigration(from = 14, to = 15),
        AutoMigration(from = 15, to = 16, spec = AppDatabase.HistorySticky::class),
    ]
)
/**
 * ConvertersUtil supplies the conversions Room uses for field types it cannot store in a column
 * directly.
 */
@TypeConverters(ConvertersUtil::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun StrandDao(): StrandDao
    abstract fun stickyDao(): StickyDao
    abstract fun folderDao(): FolderDao
    abstract fun relationDao(): RelationDao
    abstract fun utilDao(): UtilDao

    /**
     * Spec for the 6→7 step: declares that the moved column of StickyModel and the history_sticky
     * table are deleted, since Room refuses to guess deletions.
     */
    @DeleteColumn(tableName = "StickyModel", columnName = "moved")
    @DeleteTable(tableName = "history_sticky")
    class StickyMove : AutoMigrationSpec {}

    /**
     * Spec for the 15→16 step, declaring the history_sticky table deleted at that step.
     */
    @DeleteTable(tableName = "history_sticky")
    class HistorySticky : AutoMigrationSpec {}

}
