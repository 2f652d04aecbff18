/*
 * Builds the Room database around its single cache table, JsonResponseModel. The open delegate
 * creates and drops that table and validates it against the expected schema when the database
 * opens. The invalidation tracker watches only that table, and dao() lazily hands out one shared
 * Dao_Impl. Schema version 1 declares no automatic migrations.
 */
package com.jaltetix.core.data.local.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalDatabase_Impl extends LocalDatabase {
  /**
   * Marked volatile so that a Dao_Impl published by one thread is fully visible to another thread
   * reading it outside the lock in dao().
   */
  private volatile Dao _dao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 plus the identity hash that createAllTables stores in room_master_table; Room
    // compares the stored hash on open to detect a schema that differs from this build.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "2f1f129cc5864d1a297b671be8016683", "595739ffe5e1280dc9dbae2dfff9219c") {
      @Override
      public void createAllTables(final SQLiteConnection connection) {
        // url is the primary key, which is what lets the DAO's INSERT OR REPLACE keep one row per
        // URL; all three columns are NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `JsonResponseModel` (`url` TEXT NOT NULL, `response` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single stored hash row even if this statement runs again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f1f129cc5864d1a297b671be8016683')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `JsonResponseModel`");
      }

      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection connection) {
        // Connects the invalidation tracker to each newly opened connection so that writes to the
        // table notify observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection connection) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsJsonResponseModel = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type, notNull, primary-key position (1 for url, 0 for none),
        // default value and origin.
        _columnsJsonResponseModel.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonResponseModel.put("response", new TableInfo.Column("response", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonResponseModel.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysJsonResponseModel = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesJsonResponseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsonResponseModel = new TableInfo("JsonResponseModel", _columnsJsonResponseModel, _foreignKeysJsonResponseModel, _indicesJsonResponseModel);
        final TableInfo _existingJsonResponseModel = TableInfo.read(connection, "JsonResponseModel");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // prints both the expected and the found table for diagnosis.
        if (!_infoJsonResponseModel.equals(_existingJsonResponseModel)) {
          return new RoomOpenDelegate.ValidationResult(false, "JsonResponseModel(com.jaltetix.core.data.local.db.JsonResponseModel).\n"
                  + " Expected:\n" + _infoJsonResponseModel + "\n"
                  + " Found:\n" + _existingJsonResponseModel);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only JsonResponseModel is tracked; there are no shadow tables or views to map.
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "JsonResponseModel");
  }

  @Override
  public void clearAllTables() {
    // false means there are no foreign keys to handle; this deletes all cache rows but keeps the
    // table.
    super.performClear(false, "JsonResponseModel");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class; Dao_Impl declares no extra converters, so its list is empty.
    _typeConvertersMap.put(Dao.class, Dao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Version 1 has no auto-migration specs or auto-migrations, so this method and getAutoMigrations
   * both return empty collections.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Dao dao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads from each creating a Dao_Impl.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new Dao_Impl(this);
        }
        return _dao;
      }
    }
  }
}
