package unnamed

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow as columnIndexOrThrow
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * The names under which the generated DAO code (the *_Impl.java files) calls Room; each one is, or
 * hands on to, the real Room class.
 */
abstract class SqliteDatabase : RoomDatabase()

class SqlStatement(val statement: SupportSQLiteStatement) : SupportSQLiteStatement by statement

abstract class InsertionAdapter<T>(db: RoomDatabase) : EntityInsertionAdapter<T>(db) {
    abstract fun bind(stmt: SqlStatement, value: T)
    override fun bind(statement: SupportSQLiteStatement, entity: T) = bind(SqlStatement(statement), entity)
}

abstract class DeletionUpdateAdapter<T>(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<T>(db) {
    abstract fun bind(stmt: SqlStatement, value: T)
    override fun bind(statement: SupportSQLiteStatement, entity: T) = bind(SqlStatement(statement), entity)
}

abstract class ReusableStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun acquire(): SqlStatement = SqlStatement(super.acquire())
    override fun release(statement: SupportSQLiteStatement) =
        super.release((statement as? SqlStatement)?.statement ?: statement)
}

class SqlQuery(val query: RoomSQLiteQuery) {
    fun bindLong(index: Int, value: Long) = query.bindLong(index, value)
    fun bindString(index: Int, value: String) = query.bindString(index, value)
    fun bindNull(index: Int) = query.bindNull(index)
    fun release() = query.release()

    companion object {
        @JvmStatic
        fun acquire(sql: String, argCount: Int) = SqlQuery(RoomSQLiteQuery.acquire(sql, argCount))

        @JvmStatic
        fun create(sql: String, argCount: Int) = acquire(sql, argCount)
    }
}

object CursorQueries {
    @JvmStatic
    fun query(db: RoomDatabase, query: SqlQuery, maybeCopy: Boolean, signal: CancellationSignal?): Cursor =
        roomQuery(db, query.query, maybeCopy, signal)
}

object CursorColumns {
    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, name: String) = columnIndexOrThrow(cursor, name)

    @JvmStatic
    fun columnIndex(cursor: Cursor, name: String) = columnIndexOrThrow(cursor, name)
}

interface ResultFlow<T> : Flow<T>

object FlowQueries {
    @JvmStatic
    fun <R> createFlow(db: RoomDatabase, inTransaction: Boolean, tables: Array<String>, callable: Callable<R>): ResultFlow<R> =
        object : ResultFlow<R>, Flow<R> by CoroutinesRoom.createFlow(db, inTransaction, tables, callable) {}
}
