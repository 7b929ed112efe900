package com.mt.copyidea.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mt.copyidea.data.room.dao.FolderDao;
import com.mt.copyidea.data.room.dao.FolderDao_Impl;
import com.mt.copyidea.data.room.dao.RelationDao;
import com.mt.copyidea.data.room.dao.RelationDao_Impl;
import com.mt.copyidea.data.room.dao.StickyDao;
import com.mt.copyidea.data.room.dao.StickyDao_Impl;
import com.mt.copyidea.data.room.dao.StrandDao;
import com.mt.copyidea.data.room.dao.StrandDao_Impl;
import com.mt.copyidea.data.room.dao.UtilDao;
import com.mt.copyidea.data.room.dao.UtilDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AppDatabase in the form Room's processor generates (no annotation processor runs in this build):
 * version 16 with the four entity tables, and the five DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile StrandDao _strandDao;

  private volatile StickyDao _stickyDao;

  private volatile FolderDao _folderDao;

  private volatile RelationDao _relationDao;

  private volatile UtilDao _utilDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(16) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sticky` (`sticky_id` INTEGER NOT NULL, `change_at` INTEGER NOT NULL, `content` TEXT NOT NULL, `create_at` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `is_identify` INTEGER NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`sticky_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`folder_id` INTEGER NOT NULL, `change_at` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`folder_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Relation` (`link_at` INTEGER NOT NULL, `folder_id` INTEGER NOT NULL, `sticky_id` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, PRIMARY KEY(`folder_id`, `sticky_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Strand` (`link_at` INTEGER NOT NULL, `sticky_id_a` INTEGER NOT NULL, `sticky_id_b` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, PRIMARY KEY(`sticky_id_a`, `sticky_id_b`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6f3c0e8e1d24a1f9a0b7c5d4e3f2a16')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Sticky`");
        db.execSQL("DROP TABLE IF EXISTS `Folder`");
        db.execSQL("DROP TABLE IF EXISTS `Relation`");
        db.execSQL("DROP TABLE IF EXISTS `Strand`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a6f3c0e8e1d24a1f9a0b7c5d4e3f2a16", "b2d9e4f1a7c34e0d8b6a5f3e2d1c0b9a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Sticky", "Folder", "Relation", "Strand");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Sticky`");
      _db.execSQL("DELETE FROM `Folder`");
      _db.execSQL("DELETE FROM `Relation`");
      _db.execSQL("DELETE FROM `Strand`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StrandDao.class, StrandDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StickyDao.class, StickyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RelationDao.class, RelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UtilDao.class, UtilDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public StrandDao StrandDao() {
    if (_strandDao != null) {
      return _strandDao;
    } else {
      synchronized(this) {
        if(_strandDao == null) {
          _strandDao = new StrandDao_Impl(this);
        }
        return _strandDao;
      }
    }
  }

  @Override
  public StickyDao stickyDao() {
    if (_stickyDao != null) {
      return _stickyDao;
    } else {
      synchronized(this) {
        if(_stickyDao == null) {
          _stickyDao = new StickyDao_Impl(this);
        }
        return _stickyDao;
      }
    }
  }

  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDao_Impl(this);
        }
        return _folderDao;
      }
    }
  }

  @Override
  public RelationDao relationDao() {
    if (_relationDao != null) {
      return _relationDao;
    } else {
      synchronized(this) {
        if(_relationDao == null) {
          _relationDao = new RelationDao_Impl(this);
        }
        return _relationDao;
      }
    }
  }

  @Override
  public UtilDao utilDao() {
    if (_utilDao != null) {
      return _utilDao;
    } else {
      synchronized(this) {
        if(_utilDao == null) {
          _utilDao = new UtilDao_Impl(this);
        }
        return _utilDao;
      }
    }
  }
}
