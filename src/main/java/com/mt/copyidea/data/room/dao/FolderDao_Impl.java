/*
 * Implements FolderDao on a Room database. Three statement adapters are built once in the
 * constructor and turn Folder objects into parameterized INSERT OR REPLACE, DELETE and UPDATE
 * statements keyed on folder_id, and each write method wraps its adapter call in a transaction.
 * Reads come in two forms. Methods returning a Flow hand a Callable to CoroutinesRoom.createFlow,
 * which re-runs the query whenever the "folder" table is invalidated. The blocking methods query
 * once on the calling thread. Every read skips rows whose is_delete is not 0 and maps each cursor
 * row back to a Folder by looking up column indices by name.
 */
package com.mt.copyidea.data.room.dao;

import android.database.Cursor;

import com.mt.copyidea.data.room.entity.Folder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

public final class FolderDao_Impl implements FolderDao {
  /**
   * Every write opens its transaction on this database, and every read queries through it; the
   * Flow queries are also registered with it for table invalidation.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a Folder that conflicts with an existing row on a uniqueness
   * constraint replaces that row instead of failing the insert.
   */
  private final EntityInsertionAdapter<Folder> __insertionAdapterOfFolder;

  /**
   * Matches rows on folder_id only, so every other field of the Folder passed in is ignored when
   * deleting.
   */
  private final EntityDeletionOrUpdateAdapter<Folder> __deletionAdapterOfFolder;

  /**
   * Rewrites all five columns of the row whose folder_id matches the Folder passed in.
   */
  private final EntityDeletionOrUpdateAdapter<Folder> __updateAdapterOfFolder;

  public FolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list must match the bind indexes 1 to 5 used in bind below.
        return "INSERT OR REPLACE INTO `Folder` (`folder_id`,`change_at`,`create_at`,`is_delete`,`name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        stmt.bindLong(1, value.getFolder_id());
        stmt.bindLong(2, value.getChange_at());
        stmt.bindLong(3, value.getCreate_at());
        // is_delete is stored as a plain integer; the read queries treat only 0 as a live folder.
        stmt.bindLong(4, value.is_delete());
        // name is the only nullable column; bindString does not accept null, so a missing name is
        // stored as SQL NULL through bindNull.
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
    this.__deletionAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright, whatever its is_delete value.
        return "DELETE FROM `Folder` WHERE `folder_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        stmt.bindLong(1, value.getFolder_id());
      }
    };
    this.__updateAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder is the WHERE key. With OR REPLACE, an update that breaks a
        // uniqueness constraint replaces the conflicting row instead of aborting.
        return "UPDATE OR REPLACE `Folder` SET `folder_id` = ?,`change_at` = ?,`create_at` = ?,`is_delete` = ?,`name` = ? WHERE `folder_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        stmt.bindLong(1, value.getFolder_id());
        stmt.bindLong(2, value.getChange_at());
        stmt.bindLong(3, value.getCreate_at());
        stmt.bindLong(4, value.is_delete());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // Both the SET value and the WHERE key come from getFolder_id, so an update never moves a
        // row to a different key.
        stmt.bindLong(6, value.getFolder_id());
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a long, an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final Folder... folders) {
    // Guards against running this blocking call inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All folders go in inside one transaction. If any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the whole batch. An empty array commits an empty
      // transaction.
      __insertionAdapterOfFolder.insert(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Folder folder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting a folder whose id has no row is a silent
      // no-op.
      __deletionAdapterOfFolder.handle(folder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Folder... folders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per element inside the single transaction, so a failure part-way
      // through rolls back the earlier updates too.
      __updateAdapterOfFolder.handleMultiple(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<Folder>> getAll() {
    // Takes no arguments and lists live folders with the most recently changed first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM folder WHERE is_delete = 0 ORDER BY change_at DESC", 0);
    // false means the query does not run in a transaction. The table name "folder" is what
    // triggers re-emission: any write to that table makes the Flow call call() again.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"folder"}, new Callable<List<Folder>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<Folder> call() {
        // false asks for the cursor without copying it, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by name on each run, so the column order of SELECT * does not
          // matter. getColumnIndexOrThrow throws if a column is missing.
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Pre-sizes the list to the row count, so no resizing is needed while mapping.
          final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Folder _item;
            final long _tmpFolder_id;
            _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
            final long _tmpChange_at;
            _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
            final long _tmpCreate_at;
            _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // The constructor arguments follow the order folder_id, change_at, create_at,
            // is_delete, name.
            _item = new Folder(_tmpFolder_id,_tmpChange_at,_tmpCreate_at,_tmpIs_delete,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even if mapping throws, while the statement stays
          // bound for the next emission.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flow<Folder> getFolder(final long id) {
    // The id is bound once here, so every emission of this Flow looks up the same folder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM folder where is_delete = 0 and folder_id = ? ", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"folder"}, new Callable<Folder>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Folder call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final Folder _result;
          // Only the first row is read. If folder 7 does not exist or has is_delete = 1, the Flow
          // emits null rather than a Folder.
          if(_cursor.moveToFirst()) {
            final long _tmpFolder_id;
            _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
            final long _tmpChange_at;
            _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
            final long _tmpCreate_at;
            _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result = new Folder(_tmpFolder_id,_tmpChange_at,_tmpCreate_at,_tmpIs_delete,_tmpName);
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
  public Folder getFolderNow(final long id) {
    // Blocking twin of getFolder(long): the same query and mapping, run once on the calling
    // thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM folder where is_delete = 0 and folder_id = ? ", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final Folder _result;
      if(_cursor.moveToFirst()) {
        final long _tmpFolder_id;
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        final long _tmpChange_at;
        _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
        final long _tmpCreate_at;
        _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
        final int _tmpIs_delete;
        _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result = new Folder(_tmpFolder_id,_tmpChange_at,_tmpCreate_at,_tmpIs_delete,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right away because this query runs only once, unlike the Flow
      // variants.
      _statement.release();
    }
  }

  @Override
  public Folder getFolder(final String name) {
    // Uses equality, not LIKE. A null name binds NULL, and "name = NULL" is never true in SQL, so
    // a null argument returns null even when a folder with a NULL name exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM folder where is_delete = 0 and name = ?", 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final Folder _result;
      // If several live folders share the name, only the first row the cursor yields is returned;
      // the query sets no order, so which one is not fixed.
      if(_cursor.moveToFirst()) {
        final long _tmpFolder_id;
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        final long _tmpChange_at;
        _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
        final long _tmpCreate_at;
        _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
        final int _tmpIs_delete;
        _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result = new Folder(_tmpFolder_id,_tmpChange_at,_tmpCreate_at,_tmpIs_delete,_tmpName);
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
  public Flow<List<Folder>> search(final String name) {
    // Substring search capped at 5 rows, newest change first. For "wo", the pattern becomes '%wo%'
    // and matches "Work" and "Homework" (SQLite LIKE ignores ASCII case by default). An empty
    // string yields '%%', which matches every non-null name. A null argument makes the whole
    // pattern NULL, so nothing matches. Any % or _ inside name acts as a wildcard.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM folder WHERE is_delete = 0 and name like '%' || ? || '%' ORDER BY change_at DESC LIMIT 5", 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"folder"}, new Callable<List<Folder>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<Folder> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Folder _item;
            final long _tmpFolder_id;
            _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
            final long _tmpChange_at;
            _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
            final long _tmpCreate_at;
            _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
            final int _tmpIs_delete;
            _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new Folder(_tmpFolder_id,_tmpChange_at,_tmpCreate_at,_tmpIs_delete,_tmpName);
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
  public List<Folder> searchNow(final String name) {
    // Blocking twin of search, with the same pattern rules and the same 5-row cap.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM folder WHERE is_delete = 0 and name like '%' || ? || '%' ORDER BY change_at DESC LIMIT 5", 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Folder _item;
        final long _tmpFolder_id;
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        final long _tmpChange_at;
        _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
        final long _tmpCreate_at;
        _tmpCreate_at = _cursor.getLong(_cursorIndexOfCreateAt);
        final int _tmpIs_delete;
        _tmpIs_delete = _cursor.getInt(_cursorIndexOfIsDelete);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item = new Folder(_tmpFolder_id,_tmpChange_at,_tmpCreate_at,_tmpIs_delete,_tmpName);
        _result.add(_item);
      }
      // Returns an empty list, never null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
