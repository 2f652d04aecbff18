/*
 * Room database class for schema version 1 with one table, DbMap. createOpenDelegate supplies the
 * SQL to create and drop tables and checks on open that the live table matches the expected
 * layout. The invalidation tracker watches DbMap, and json() lazily hands out one shared
 * DbMap_Access_Impl. No auto-migrations, auto-migration specs or type converters are declared.
 */
package com.jaltetix.jaltetix.app.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DbRoom_Impl extends DbRoom {
  private volatile DbMap.Access _dbMap;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash is the same string written into room_master_table by createAllTables; the two
    // must match.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "b8eed4e4704b8ddfc7ca9abea6f898ce", "1c7f13facb870f61e9d284a55bc4b2e0") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // uid is the autoincrementing key. name and value may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DbMap` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `value` TEXT)");
        // The unique index stops two rows sharing a non-null name. SQLite still allows several
        // rows whose name is NULL.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_DbMap_name` ON `DbMap` (`name`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps a single row with id 42, and OR REPLACE overwrites it on each
        // run.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8eed4e4704b8ddfc7ca9abea6f898ce')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only DbMap is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DbMap`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on the newly opened connection.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsDbMap = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type, not-null, primary-key position, default and origin.
        // Only uid is not-null, and it is at key position 1.
        _columnsDbMap.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbMap.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDbMap = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDbMap = new HashSet<TableInfo.Index>(1);
        // Expects the same unique ascending index on name that createAllTables builds, so a
        // database missing it fails validation.
        _indicesDbMap.add(new TableInfo.Index("index_DbMap_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoDbMap = new TableInfo("DbMap", _columnsDbMap, _foreignKeysDbMap, _indicesDbMap);
        final TableInfo _existingDbMap = TableInfo.read(connection, "DbMap");
        // Any difference in columns, foreign keys or indices yields an invalid result whose
        // message shows the expected and found layouts side by side.
        if (!_infoDbMap.equals(_existingDbMap)) {
          return new RoomOpenDelegate.ValidationResult(false, "DbMap(com.jaltetix.jaltetix.app.database.DbMap).\n"
                  + " Expected:\n" + _infoDbMap + "\n"
                  + " Found:\n" + _existingDbMap);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // DbMap is the only table observed, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbMap");
  }

  @Override
  public void clearAllTables() {
    // Empties DbMap, the only table.
    super.performClear(false, "DbMap");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // DbMap.Access needs no converters, so the list is empty.
    _typeConvertersMap.put(DbMap.Access.class, DbMap_Access_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DbMap.Access json() {
    // Double-checked locking on a volatile field gives one shared DbMap_Access_Impl, even when the
    // first calls come from several threads.
    if (_dbMap != null) {
      return _dbMap;
    } else {
      synchronized(this) {
        if(_dbMap == null) {
          _dbMap = new DbMap_Access_Impl(this);
        }
        return _dbMap;
      }
    }
  }
}
