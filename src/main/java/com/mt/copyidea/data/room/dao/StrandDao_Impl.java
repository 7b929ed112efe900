/*
 * Implements StrandDao over a Room database, where each Strand row links two sticky ids
 * (sticky_id_a, sticky_id_b) and carries an is_delete flag and a link_at value. The delete and
 * update statements use link_at to find a row. The constructor builds the write adapters and
 * shared statements once, and each write method runs them in its own transaction. Reads either run
 * once on the calling thread and return a list, a single row or a count, or return a Flow that
 * reruns the query whenever the strand table changes.
 */
package com.mt.copyidea.data.room.dao;

import android.database.Cursor;

import com.mt.copyidea.data.room.entity.Strand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StrandDao_Impl implements StrandDao {
  // Database that every adapter and statement below is bound to; it also supplies the transactions
  // and the table invalidation behind the Flow query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Strand> __insertionAdapterOfStrand;

  // Deletes by link_at alone, so the other fields of the Strand passed in play no part in which
  // row goes.
  private final EntityDeletionOrUpdateAdapter<Strand> __deletionAdapterOfStrand;

  // Rewrites every column of the row whose link_at matches the given Strand's link_at.
  private final EntityDeletionOrUpdateAdapter<Strand> __updateAdapterOfStrand;

  // Reused statement that removes the strand with one exact (sticky_id_a, sticky_id_b) pair.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reused statement that removes every strand touching one sticky id on either side.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFromId;

  // Only the SQL text is given here; the adapters and shared statements compile it against __db
  // when first used and then reuse the compiled statement.
  public StrandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStrand = new EntityInsertionAdapter<Strand>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, a row that conflicts with an existing one replaces it instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `Strand` (`link_at`,`sticky_id_a`,`sticky_id_b`,`is_delete`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Strand value) {
        stmt.bindLong(1, value.getLink_at());
        stmt.bindLong(2, value.getSticky_id_a());
        stmt.bindLong(3, value.getSticky_id_b());
        // is_delete is bound as a long though it is read back as an int; the Flow query below
        // keeps only rows where it is 0.
        stmt.bindLong(4, value.is_delete());
      }
    };
    this.__deletionAdapterOfStrand = new EntityDeletionOrUpdateAdapter<Strand>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Strand` WHERE `link_at` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Strand value) {
        stmt.bindLong(1, value.getLink_at());
      }
    };
    this.__updateAdapterOfStrand = new EntityDeletionOrUpdateAdapter<Strand>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `Strand` SET `link_at` = ?,`sticky_id_a` = ?,`sticky_id_b` = ?,`is_delete` = ? WHERE `link_at` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Strand value) {
        stmt.bindLong(1, value.getLink_at());
        stmt.bindLong(2, value.getSticky_id_a());
        stmt.bindLong(3, value.getSticky_id_b());
        stmt.bindLong(4, value.is_delete());
        // The fifth parameter repeats link_at for the WHERE clause, so the SET writes the same
        // link_at back. An update can change a row's pair and flag but never move it to another
        // link_at. Example: Strand(5, 1, 2, 0) rewrites the row whose link_at is 5, and if there
        // is no such row nothing changes.
        stmt.bindLong(5, value.getLink_at());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM strand WHERE sticky_id_a = ? AND sticky_id_b = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFromId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM strand WHERE sticky_id_a = ? or sticky_id_b = ?";
        return _query;
      }
    };
  }

  // Empty because every Strand column maps straight to a long or an int without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final Strand... strands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStrand.insert(strands);
      // Reached only if every insert succeeded; endTransaction in the finally block commits when
      // this was set and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Strand strand) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStrand.handle(strand);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Strand... strands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per strand inside the single transaction, so a batch
      // applies all or nothing.
      __updateAdapterOfStrand.handleMultiple(strands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long sticky_id_a, final long sticky_id_b) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released in finally
    // after endTransaction, so the shared statement is handed back even when execute throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sticky_id_a);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sticky_id_b);
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteFromId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFromId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFromId.release(_stmt);
    }
  }

  @Override
  public Flow<List<Strand>> getStickyStrand(final long id) {
    final String _sql = "SELECT * FROM strand WHERE sticky_id_a = ? and is_delete = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The Flow reruns call() each time a write invalidates the strand table, emitting a fresh
    // list; false means the query is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"strand"}, new Callable<List<Strand>>() {
      @Override
      public List<Strand> call() {
        // The bound statement lives as long as the Flow and is released only in finalize, so every
        // rerun queries the same id.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name because the order of SELECT * depends on the
          // table definition; a missing column throws here.
          final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
          final int _cursorIndexOfStickyIdA = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id_a");
          final int _cursorIndexOfStickyIdB = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id_b");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
          // Sized from the row count; no matching rows gives an empty list, never null.
          final List<Strand> _result = new ArrayList<Strand>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Strand _item;
            final long _tmpLink_at;
            _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
            final long _tmpSticky_id_a;
            _tmpSticky_id_a = _cursor.getLong(_cursorIndexOfStickyIdA);
            final long _tmpSticky_id_b;
            _tmpSticky_id_b = _cursor.getLong(_cursorIndexOfStickyIdB);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
            _item = new Strand(_tmpLink_at,_tmpSticky_id_a,_tmpSticky_id_b,_tmpIs_delete);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Strand> getStickyStrandNow(final long id) {
    final String _sql = "SELECT * FROM strand WHERE sticky_id_a = ? or sticky_id_b = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    // Binding does not touch the database, so a caller inside a suspending transaction fails here
    // before any query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
      final int _cursorIndexOfStickyIdA = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id_a");
      final int _cursorIndexOfStickyIdB = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id_b");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final List<Strand> _result = new ArrayList<Strand>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Strand _item;
        final long _tmpLink_at;
        _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
        final long _tmpSticky_id_a;
        _tmpSticky_id_a = _cursor.getLong(_cursorIndexOfStickyIdA);
        final long _tmpSticky_id_b;
        _tmpSticky_id_b = _cursor.getLong(_cursorIndexOfStickyIdB);
        final int _tmpIs_delete;
        _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item = new Strand(_tmpLink_at,_tmpSticky_id_a,_tmpSticky_id_b,_tmpIs_delete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor closes, on both success and failure.
      _statement.release();
    }
  }

  @Override
  public Strand getStickyStrandNow(final long id, final long other_id) {
    // If several rows share this exact pair, only the first one the cursor yields is returned. No
    // match gives null, which callers have to handle.
    final String _sql = "SELECT * FROM strand WHERE sticky_id_a = ? and sticky_id_b = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, other_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
      final int _cursorIndexOfStickyIdA = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id_a");
      final int _cursorIndexOfStickyIdB = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id_b");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final Strand _result;
      if(_cursor.moveToFirst()) {
        final long _tmpLink_at;
        _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
        final long _tmpSticky_id_a;
        _tmpSticky_id_a = _cursor.getLong(_cursorIndexOfStickyIdA);
        final long _tmpSticky_id_b;
        _tmpSticky_id_b = _cursor.getLong(_cursorIndexOfStickyIdB);
        final int _tmpIs_delete;
        _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
        _result = new Strand(_tmpLink_at,_tmpSticky_id_a,_tmpSticky_id_b,_tmpIs_delete);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCount() {
    // Counts every strand row, including those with is_delete set.
    final String _sql = "SELECT COUNT(*) FROM strand";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) yields one row even for an empty table, so column 0 then holds 0; the 0L branch
      // only covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
