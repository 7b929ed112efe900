/*
 * Implements UtilDao with two kinds of work on shared tables. It wipes the folder, relation,
 * sticky or strand table in full, and it observes the folders of one sticky or the stickies of one
 * folder through the relation table. Each wipe reuses a SharedSQLiteStatement built in the
 * constructor and runs in its own transaction, so clearing several tables is not atomic as a
 * whole. The two reads return Flows that rerun their join whenever either joined table changes,
 * and they keep their bound query until the Flow's Callable is finalized.
 */
package com.mt.copyidea.data.room.dao;

import android.database.Cursor;

import com.mt.copyidea.data.room.entity.Folder;
import com.mt.copyidea.data.room.entity.Sticky;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UtilDao_Impl implements UtilDao {
  private final RoomDatabase __db;

  // One shared statement for each table to clear; each is acquired per call and handed back after
  // the transaction ends.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRelation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSticky;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStrand;

  // Only SQL text is given here; each shared statement compiles on first acquire and is reused by
  // later calls.
  public UtilDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folder";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRelation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM relation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSticky = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sticky";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStrand = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM strand";
        return _query;
      }
    };
  }

  // Empty because the Folder and Sticky columns map straight to String, long or int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteFolder() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolder.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement is returned even when execute
      // throws.
      __preparedStmtOfDeleteFolder.release(_stmt);
    }
  }

  @Override
  public void deleteRelation() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRelation.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRelation.release(_stmt);
    }
  }

  @Override
  public void deleteSticky() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSticky.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSticky.release(_stmt);
    }
  }

  @Override
  public void deleteStrand() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStrand.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStrand.release(_stmt);
    }
  }

  @Override
  public Flow<List<Folder>> getFolders(final long sticky_id) {
    final String _sql = "select f.name as name,f.folder_id as folder_id , f.is_delete as is_delete , f.change_at as change_at ,f.create_at as create_at from relation AS r LEFT JOIN folder AS f WHERE r.folder_id = f.folder_id AND r.sticky_id = ? and f.is_delete=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sticky_id);
    // Watches both relation and folder, so adding a link or changing a folder reruns the query.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"relation","folder"}, new Callable<List<Folder>>() {
      @Override
      public List<Folder> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are read by position, following the SELECT list: 0 name, 1 folder_id, 2
          // is_delete, 3 change_at, 4 create_at.
          final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Folder _item;
            final String _tmpName;
            // A NULL name is passed on as a null String rather than read with getString.
            if (_cursor.isNull(0)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(0);
            }
            final long _tmpFolder_id;
            _tmpFolder_id = _cursor.getLong(1);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(2);
            final long _tmpChange_at;
            _tmpChange_at = _cursor.getLong(3);
            final long _tmpCreate_at;
            _tmpCreate_at = _cursor.getLong(4);
            // The constructor order differs from the SELECT order: folder_id, change_at,
            // create_at, is_delete, then name.
            _item = new Folder(_tmpFolder_id,_tmpChange_at,_tmpCreate_at,_tmpIs_delete,_tmpName);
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
  public Flow<List<Sticky>> getSticky(final long folder_id) {
    final String _sql = "SELECT s.* from relation as r LEFT JOIN sticky AS s WHERE r.sticky_id = s.sticky_id and r.folder_id = ? and s.is_delete=0 order by s.create_at desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folder_id);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"relation","sticky"}, new Callable<List<Sticky>>() {
      @Override
      public List<Sticky> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // s.* leaves the column order to the sticky table, so indices are looked up by name; a
          // missing column throws here.
          final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
          final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
          final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final List<Sticky> _result = new ArrayList<Sticky>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Sticky _item;
            final long _tmpSticky_id;
            _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
            final long _tmpChange_at;
            _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
            final String _tmpContent;
            // content and url may be NULL and pass through as null, while the numeric columns are
            // read directly.
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final long _tmpCreate_at;
            _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
            final int _tmpIs_identify;
            _tmpIs_identify = _cursor.getInt(_cursorIndexOfIsIdentify);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _item = new Sticky(_tmpSticky_id,_tmpChange_at,_tmpContent,_tmpCreate_at,_tmpIs_delete,_tmpIs_identify,_tmpUrl);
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
}
