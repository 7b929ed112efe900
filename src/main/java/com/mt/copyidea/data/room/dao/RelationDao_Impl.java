/*
 * Implements RelationDao on Room for the link table between folders and stickies. Each Relation
 * row pairs a folder_id and a sticky_id with a link_at value and an is_delete flag. Writes use an
 * INSERT OR REPLACE adapter and two reusable DELETE statements, one by sticky alone and one by
 * sticky and folder together, each run in its own transaction. Reads select rows for a sticky, for
 * a folder, or for one sticky–folder pair, and skip rows whose is_delete is not 0. Flow variants
 * re-query whenever the "relation" table changes, while the blocking variants query once on the
 * calling thread.
 */
package com.mt.copyidea.data.room.dao;

import android.database.Cursor;

import com.mt.copyidea.data.room.entity.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

public final class RelationDao_Impl implements RelationDao {
  /**
   * Every transaction and query in this class goes through this database.
   */
  private final RoomDatabase __db;

  /**
   * Inserts with REPLACE, so a Relation that conflicts with an existing row on a uniqueness
   * constraint overwrites it.
   */
  private final EntityInsertionAdapter<Relation> __insertionAdapterOfRelation;

  /**
   * Compiled once and reused through acquire and release; deletes every relation of one sticky.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Deletes the single link between one sticky and one folder.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  public RelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelation = new EntityInsertionAdapter<Relation>(__db) {
      @Override
      public String createQuery() {
        // No column is nullable, so all four values are bound as longs in the order of this column
        // list.
        return "INSERT OR REPLACE INTO `Relation` (`link_at`,`folder_id`,`sticky_id`,`is_delete`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Relation value) {
        stmt.bindLong(1, value.getLink_at());
        stmt.bindLong(2, value.getFolder_id());
        stmt.bindLong(3, value.getSticky_id());
        stmt.bindLong(4, value.is_delete());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A hard delete that ignores is_delete, so rows already flagged for the sticky are removed
        // as well.
        final String _query = "DELETE FROM Relation WHERE sticky_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is sticky_id and the second is folder_id; the bind order in
        // delete(long, long) must match.
        final String _query = "DELETE FROM Relation WHERE sticky_id = ? and folder_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a long or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final Relation... relation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch commits together; an exception skips setTransactionSuccessful, and
      // endTransaction then rolls back every row.
      __insertionAdapterOfRelation.insert(relation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long sticky_id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement, which must be given back with release. That
    // happens in the finally block, so a failed delete does not leave the statement held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sticky_id);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting a sticky with no relations is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so it is not handed out again
      // while still in use here.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete(final long sticky_id, final long folder_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sticky_id);
    // Index 2 feeds the folder_id placeholder; swapping the two binds would delete the wrong pair.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, folder_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  @Override
  public Flow<List<Relation>> getFolders(final long sticky_id) {
    // Emits the live links of one sticky as Relation rows, not Folders; the caller must resolve
    // each folder_id itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM relation WHERE sticky_id = ? and is_delete = 0", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sticky_id);
    // Watches only the "relation" table, so changes to a folder's own row do not make this Flow
    // emit again.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"relation"}, new Callable<List<Relation>>() {
      @Override
      public void finalize() {
        // The statement is released when the Callable is finalized, because call() runs again on
        // every invalidation and needs its bound sticky_id.
        _statement.release();
      }

      @Override
      public List<Relation> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so SELECT * column order does not matter; a missing
          // column throws.
          final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
          final List<Relation> _result = new ArrayList<Relation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Relation _item;
            final long _tmpLink_at;
            _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
            final long _tmpFolder_id;
            _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
            final long _tmpSticky_id;
            _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
            // The constructor arguments follow the order link_at, folder_id, sticky_id, is_delete.
            _item = new Relation(_tmpLink_at,_tmpFolder_id,_tmpSticky_id,_tmpIs_delete);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, while the statement stays bound for later
          // emissions.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<Relation> getStickyTag(final long sticky_id) {
    // Blocking twin of getFolders: the same query by sticky_id, run once on the calling thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM relation WHERE sticky_id = ? and is_delete = 0", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sticky_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final List<Relation> _result = new ArrayList<Relation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Relation _item;
        final long _tmpLink_at;
        _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
        final long _tmpFolder_id;
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        final long _tmpSticky_id;
        _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
        final int _tmpIs_delete;
        _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item = new Relation(_tmpLink_at,_tmpFolder_id,_tmpSticky_id,_tmpIs_delete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released immediately because this query runs only once.
      _statement.release();
    }
  }

  @Override
  public Flow<List<Relation>> getSticky(final long folder_id) {
    // The reverse lookup of getFolders: emits the live links of one folder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM relation WHERE folder_id = ? and is_delete = 0", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folder_id);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"relation"}, new Callable<List<Relation>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<Relation> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
          final List<Relation> _result = new ArrayList<Relation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Relation _item;
            final long _tmpLink_at;
            _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
            final long _tmpFolder_id;
            _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
            final long _tmpSticky_id;
            _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
            _item = new Relation(_tmpLink_at,_tmpFolder_id,_tmpSticky_id,_tmpIs_delete);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<Relation> getTagsNow(final long folder_id) {
    // Blocking twin of getSticky: the same query by folder_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM relation WHERE folder_id = ? and is_delete = 0", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folder_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final List<Relation> _result = new ArrayList<Relation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Relation _item;
        final long _tmpLink_at;
        _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
        final long _tmpFolder_id;
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        final long _tmpSticky_id;
        _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
        final int _tmpIs_delete;
        _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item = new Relation(_tmpLink_at,_tmpFolder_id,_tmpSticky_id,_tmpIs_delete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<Relation> getTag(final long sticky_id, final long folder_id) {
    // Looks up a single sticky–folder pair with two arguments, bound in the same order as the
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM relation WHERE sticky_id = ? and folder_id = ? and is_delete = 0", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sticky_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, folder_id);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"relation"}, new Callable<Relation>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Relation call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
          final Relation _result;
          // Only the first row is read. After delete(sticky_id, folder_id) removes the link, the
          // Flow emits null on its next run.
          if(_cursor.moveToFirst()) {
            final long _tmpLink_at;
            _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
            final long _tmpFolder_id;
            _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
            final long _tmpSticky_id;
            _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
            _result = new Relation(_tmpLink_at,_tmpFolder_id,_tmpSticky_id,_tmpIs_delete);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Relation getTagNow(final long sticky_id, final long folder_id) {
    // Blocking twin of getTag; it returns null when no live link exists for the pair.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM relation WHERE sticky_id = ? and folder_id = ? and is_delete = 0", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sticky_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, folder_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLinkAt = CursorUtil.getColumnIndexOrThrow(_cursor, "link_at");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final Relation _result;
      if(_cursor.moveToFirst()) {
        final long _tmpLink_at;
        _tmpLink_at = _cursor.getLong(_cursorIndexOfLinkAt);
        final long _tmpFolder_id;
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        final long _tmpSticky_id;
        _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
        final int _tmpIs_delete;
        _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
        _result = new Relation(_tmpLink_at,_tmpFolder_id,_tmpSticky_id,_tmpIs_delete);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally so the pooled query is returned even if the mapping throws.
      _statement.release();
    }
  }
}
