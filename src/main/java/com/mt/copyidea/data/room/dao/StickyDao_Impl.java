/*
 * Persists and reads `Sticky` rows in a Room SQLite database for the `StickyDao` interface. Writes
 * go through insert, update and delete adapters, or one shared delete statement, and each runs
 * inside a transaction on `database`. Reads map every cursor row column by column into a new
 * `Sticky`. They come as blocking methods, which run once and release their query at once, or as
 * `Flow`s, which Room re-runs whenever a listed table changes. Every read query keeps only rows
 * whose `is_delete` is 0, while both delete methods remove rows outright.
 */
package com.mt.copyidea.data.room.dao;

import android.database.Cursor;

import com.mt.copyidea.data.room.entity.Sticky;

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

/**
 * Every method works through the one `RoomDatabase` given to the constructor; the adapters and the
 * shared statement are built once and reused for the life of this object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StickyDao_Impl implements StickyDao {
  // Shared by all methods: used for transactions, the blocking queries, and as the change source
  // that the `Flow` queries observe.
  private final RoomDatabase database;

  // Uses INSERT OR REPLACE, so inserting a `Sticky` whose `sticky_id` already exists overwrites
  // that row instead of failing.
  private final EntityInsertionAdapter<Sticky> insertionAdapterOfSticky;

  // Deletes match on `sticky_id` alone, so a `Sticky` whose other fields are stale still deletes
  // the stored row with that key.
  private final EntityDeletionOrUpdateAdapter<Sticky> deletionAdapterOfSticky;

  // Rewrites every column of the row matched by `sticky_id`; an object whose key is not in the
  // table changes nothing.
  private final EntityDeletionOrUpdateAdapter<Sticky> updateAdapterOfSticky;

  // Backs `deleteFromId`; acquiring and releasing lets the compiled statement be reused across
  // calls.
  private final SharedSQLiteStatement preparedStmtOfDeleteFromId;

  public StickyDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapterOfSticky = new EntityInsertionAdapter<Sticky>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices 1 to 7 used in `bind` below; changing one
        // means changing the other.
        return "INSERT OR REPLACE INTO `Sticky` (`sticky_id`,`change_at`,`content`,`create_at`,`is_delete`,`is_identify`,`url`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticky value) {
        // Each index binds the column in the same position of the column list above, so
        // `sticky_id` is 1 and `url` is 7.
        stmt.bindLong(1, value.getSticky_id());
        stmt.bindLong(2, value.getChange_at());
        // A null `content` is stored as SQL NULL through `bindNull`; the read paths turn that back
        // into a null string with `isNull`.
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        stmt.bindLong(4, value.getCreate_at());
        // `is_delete` and `is_identify` are stored as integers; the read queries treat `is_delete`
        // = 0 as visible and any other value as hidden.
        stmt.bindLong(5, value.is_delete());
        stmt.bindLong(6, value.is_identify());
        // Like `content`, a null `url` becomes SQL NULL.
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
      }
    };
    this.deletionAdapterOfSticky = new EntityDeletionOrUpdateAdapter<Sticky>(__db) {
      @Override
      public String createQuery() {
        // Only index 1 exists in this statement, so `bind` supplies the key and nothing else.
        return "DELETE FROM `Sticky` WHERE `sticky_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticky value) {
        stmt.bindLong(1, value.getSticky_id());
      }
    };
    this.updateAdapterOfSticky = new EntityDeletionOrUpdateAdapter<Sticky>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: 1 to 7 set the columns in the same order as the insert, and 8 is the
        // WHERE key. OR REPLACE resolves a uniqueness conflict by dropping the conflicting row.
        return "UPDATE OR REPLACE `Sticky` SET `sticky_id` = ?,`change_at` = ?,`content` = ?,`create_at` = ?,`is_delete` = ?,`is_identify` = ?,`url` = ? WHERE `sticky_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticky value) {
        // Indices 1 to 7 mirror the insert adapter's binding exactly.
        stmt.bindLong(1, value.getSticky_id());
        stmt.bindLong(2, value.getChange_at());
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        stmt.bindLong(4, value.getCreate_at());
        stmt.bindLong(5, value.is_delete());
        stmt.bindLong(6, value.is_identify());
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        // The WHERE key is the same `sticky_id` as index 1, so the key column is rewritten to its
        // own value and a row never moves to a new id here.
        stmt.bindLong(8, value.getSticky_id());
      }
    };
    this.preparedStmtOfDeleteFromId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so `sticky` here names the same table as `Sticky` in the
        // adapters.
        final String _query = "Delete From sticky Where sticky_id = ?";
        return _query;
      }
    };
  }

  // The entity's fields are plain longs, ints and strings, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // All given stickies are inserted in one transaction, so either all are written or, if one
  // fails, none are. An empty array commits an empty transaction.
  @Override
  public void insertAll(Sticky... stickys) {
    // Refuses to run this blocking write from inside a suspending Room transaction, where it could
    // deadlock.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapterOfSticky.insert(stickys);
      // Marking success before `endTransaction` commits; if `insert` throws, this line is skipped
      // and `endTransaction` rolls everything back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Removes the row entirely by key, unlike the read queries, which only hide rows whose
  // `is_delete` is nonzero.
  @Override
  public void delete(Sticky sticky) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapterOfSticky.handle(sticky);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Same effect as `delete` but needs only the id; an id with no row affects zero rows and raises
  // no error.
  @Override
  public void deleteFromId(long id) {
    database.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens; it is released in the finally block so
    // the shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteFromId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after `endTransaction` so the statement stays valid for the whole execution and
      // is freed on both the success and the failure path.
      preparedStmtOfDeleteFromId.release(_stmt);
    }
  }

  // Each element is run as its own UPDATE within one transaction; elements whose key has no row
  // are skipped silently, and any exception rolls all of them back.
  @Override
  public void update(Sticky... stickys) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapterOfSticky.handleMultiple(stickys);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns a `Flow` that re-runs this query and emits a fresh list each time the `sticky` table
  // changes, newest `create_at` first.
  @Override
  public Flow<List<Sticky>> getAll() {
    final String _sql = "SELECT * FROM sticky WHERE is_delete = 0 ORDER BY create_at DESC ";
    // The statement is held for as long as the `Flow` lives, not released after the first run,
    // because every re-emission runs the same statement again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `false` means the query is not wrapped in a transaction; the table array decides which
    // writes trigger a re-query.
    return CoroutinesRoom.createFlow(database, false, new String[]{"sticky"},
        new Callable<List<Sticky>>() {
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public List<Sticky> call() {
            // Runs the query directly on the database; `false` keeps the cursor as is, and `null`
            // means no cancellation signal.
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              // Column positions are looked up once per run instead of once per row; a missing
              // column throws instead of reading the wrong data.
              final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
              final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
              final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
              final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
              final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
              final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
              final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
              // Sized to the row count so the list does not grow while rows are added; a table
              // with no visible rows yields an empty list, not null.
              final List<Sticky> _result = new ArrayList<Sticky>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final Sticky _item;
                final long _tmpSticky_id;
                _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
                final long _tmpChange_at;
                _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
                final String _tmpContent;
                // `isNull` is checked first so SQL NULL becomes a Java null instead of whatever
                // `getString` returns for it.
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
                // Arguments follow the order of the `Sticky` constructor, which matches the column
                // order of the insert.
                _item = new Sticky(_tmpSticky_id,_tmpChange_at,_tmpContent,_tmpCreate_at,_tmpIs_delete,_tmpIs_identify,_tmpUrl);
                _result.add(_item);
              }
              return _result;
            } finally {
              // Closed in finally so a mapping exception does not leak the cursor; the statement
              // itself stays held for later runs.
              _cursor.close();
            }
          }
        });
  }

  @Override
  public Flow<List<Sticky>> search(String search) {
    // The bound text is wrapped in wildcards by concatenation: "ab" becomes '%ab%' and matches
    // "xaby". SQLite LIKE ignores ASCII case, so "AB" matches too. `%` or `_` inside the search
    // text act as wildcards, and rows whose `content` is NULL never match.
    final String _sql = "SELECT * FROM sticky WHERE is_delete = 0 and content like '%' || ? || '%' ORDER BY create_at DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null search binds NULL; in SQLite, concatenating NULL yields NULL and LIKE NULL is never
    // true, so the `Flow` then emits empty lists.
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // Only the `sticky` table is observed, matching the single table in the query.
    return CoroutinesRoom.createFlow(database, false, new String[]{"sticky"},
        new Callable<List<Sticky>>() {
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public List<Sticky> call() {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              // From here on, mapping and ordering are the same as in `getAll`; only the row
              // filter differs.
              final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
              final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
              final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
              final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
              final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
              final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
              final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
              final List<Sticky> _result = new ArrayList<Sticky>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final Sticky _item;
                final long _tmpSticky_id;
                _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
                final long _tmpChange_at;
                _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
                final String _tmpContent;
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
        });
  }

  @Override
  public Flow<List<Sticky>> getNoRelationSticky() {
    // The correlated subquery counts `Relation` rows for each sticky and keeps those with a count
    // of 0. For example, a sticky with two relation rows has count 2 and is left out.
    final String _sql = "SELECT * FROM Sticky AS S WHERE (SELECT count(1) FROM Relation AS R WHERE S.sticky_id = R.sticky_id) = 0 and S.is_delete=0 order by S.create_at desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are observed, so adding or removing a `Relation` row changes the emitted list
    // even when no sticky changes.
    return CoroutinesRoom.createFlow(database, false, new String[]{"Sticky","Relation"},
        new Callable<List<Sticky>>() {
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public List<Sticky> call() {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              // Row mapping here is the same as in `getAll`.
              final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
              final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
              final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
              final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
              final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
              final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
              final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
              final List<Sticky> _result = new ArrayList<Sticky>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final Sticky _item;
                final long _tmpSticky_id;
                _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
                final long _tmpChange_at;
                _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
                final String _tmpContent;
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
        });
  }

  // Blocking call that returns up to 8 visible rows in random order. With 3 visible rows it
  // returns all 3; with none it returns an empty list. DESC has no effect on a random key.
  @Override
  public List<Sticky> genRoma() {
    final String _sql = "SELECT * FROM sticky WHERE is_delete = 0  ORDER BY RANDOM () DESC LIMIT 8";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the query so this blocking read is not run from inside a suspending
    // transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Row mapping here is the same as in `getAll`.
      final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
      final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<Sticky> _result = new ArrayList<Sticky>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Sticky _item;
        final long _tmpSticky_id;
        _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
        final long _tmpChange_at;
        _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
        final String _tmpContent;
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
      // Closes the cursor and releases the statement together because this query runs only once,
      // unlike the `Flow` variants, which release on finalize.
      _cursor.close();
      _statement.release();
    }
  }

  // Emits one random visible sticky, and a new random pick each time the `sticky` table changes;
  // it emits null when no visible row exists.
  @Override
  public Flow<Sticky> genRoam() {
    final String _sql = "SELECT * FROM sticky WHERE is_delete = 0  ORDER BY RANDOM () DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"sticky"},
        new Callable<Sticky>() {
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public Sticky call() {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
              final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
              final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
              final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
              final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
              final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
              final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
              final Sticky _result;
              // `moveToFirst` is false on an empty result, which is why the result becomes null
              // instead of reading from a cursor with no rows.
              if (_cursor.moveToFirst()) {
                final long _tmpSticky_id;
                _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
                final long _tmpChange_at;
                _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
                final String _tmpContent;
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
                _result = new Sticky(_tmpSticky_id,_tmpChange_at,_tmpContent,_tmpCreate_at,_tmpIs_delete,_tmpIs_identify,_tmpUrl);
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

  // Like `genRoam`, but selects only the id, so the single result column is read by index 0
  // instead of by name.
  @Override
  public Flow<Long> genRoamId() {
    final String _sql = "SELECT sticky_id FROM sticky WHERE is_delete = 0  ORDER BY RANDOM () DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"sticky"},
        new Callable<Long>() {
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public Long call() {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final Long _result;
              if (_cursor.moveToFirst()) {
                // `isNull` keeps a NULL column from being read as 0; the boxed `Long` lets both
                // this case and an empty result emit null.
                if (_cursor.isNull(0)) {
                  _result = null;
                } else {
                  _result = _cursor.getLong(0);
                }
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

  // Emits the visible stickies whose `content` contains `search` and that have a `Relation` row
  // for folder `id`, newest first. The same null-search and wildcard rules as `search` apply.
  @Override
  public Flow<List<Sticky>> searchFolder(long id, String search) {
    // The `r.folder_id = ?` test sits in WHERE, so stickies with no matching relation row are
    // dropped even though this is a left join. A sticky linked to the same folder by two relation
    // rows appears twice.
    final String _sql = "SELECT s.* FROM Sticky as s Left Join Relation as r on r.sticky_id = s.sticky_id Where s.is_delete = 0 and s.content like '%' || ? || '%' and r.folder_id = ? ORDER BY create_at DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder 1 is the search text and placeholder 2 is the folder id, in the order they
    // appear in the SQL.
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    // `Relation` is observed as well, so moving a sticky into or out of the folder re-emits the
    // list.
    return CoroutinesRoom.createFlow(database, false, new String[]{"Sticky","Relation"},
        new Callable<List<Sticky>>() {
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public List<Sticky> call() {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              // Row mapping here is the same as in `getAll`; `s.*` yields the unprefixed column
              // names looked up here.
              final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
              final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
              final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
              final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
              final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
              final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
              final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
              final List<Sticky> _result = new ArrayList<Sticky>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final Sticky _item;
                final long _tmpSticky_id;
                _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
                final long _tmpChange_at;
                _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
                final String _tmpContent;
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
        });
  }

  // Emits the sticky with this id, or null when it does not exist or its `is_delete` is nonzero.
  // It re-emits whenever the `Sticky` table changes, even when other rows change.
  @Override
  public Flow<Sticky> getSticky(long id) {
    final String _sql = "SELECT * FROM Sticky WHERE sticky_id = ? and is_delete = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(database, false, new String[]{"Sticky"},
        new Callable<Sticky>() {
          @Override
          public void finalize() {
            _statement.release();
          }

          @Override
          public Sticky call() {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
              final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
              final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
              final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
              final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
              final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
              final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
              final Sticky _result;
              // At most one row can match a single key, so only the first row is read.
              if (_cursor.moveToFirst()) {
                final long _tmpSticky_id;
                _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
                final long _tmpChange_at;
                _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
                final String _tmpContent;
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
                _result = new Sticky(_tmpSticky_id,_tmpChange_at,_tmpContent,_tmpCreate_at,_tmpIs_delete,_tmpIs_identify,_tmpUrl);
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

  // Blocking, one-shot version of `getSticky`: same filter and same null result for a missing or
  // hidden row, with the statement released right after the read.
  @Override
  public Sticky getStickyNow(long id) {
    final String _sql = "SELECT * FROM Sticky WHERE sticky_id = ? and is_delete = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Must not be called from inside a suspending transaction; the check comes after binding,
    // before any database access.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
      final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final Sticky _result;
      // Row mapping here is the same as in `getSticky`.
      if (_cursor.moveToFirst()) {
        final long _tmpSticky_id;
        _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
        final long _tmpChange_at;
        _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
        final String _tmpContent;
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
        _result = new Sticky(_tmpSticky_id,_tmpChange_at,_tmpContent,_tmpCreate_at,_tmpIs_delete,_tmpIs_identify,_tmpUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes because nothing reuses this statement.
      _statement.release();
    }
  }

  // Blocking snapshot of the same rows and order that `getAll` emits, for callers that need the
  // list once instead of a stream.
  @Override
  public List<Sticky> getAllNow() {
    final String _sql = "SELECT * FROM sticky WHERE is_delete = 0 ORDER BY create_at DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Row mapping here is the same as in `getAll`.
      final int _cursorIndexOfStickyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sticky_id");
      final int _cursorIndexOfChangeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "change_at");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_delete");
      final int _cursorIndexOfIsIdentify = CursorUtil.getColumnIndexOrThrow(_cursor, "is_identify");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<Sticky> _result = new ArrayList<Sticky>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Sticky _item;
        final long _tmpSticky_id;
        _tmpSticky_id = _cursor.getLong(_cursorIndexOfStickyId);
        final long _tmpChange_at;
        _tmpChange_at = _cursor.getLong(_cursorIndexOfChangeAt);
        final String _tmpContent;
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
      // As in the other blocking reads, the statement is released in finally, so it is freed even
      // if mapping a row throws.
      _statement.release();
    }
  }
}
