/*
 * Implements DbMap.Access over a Room database for name/value rows in the DbMap table. Three
 * adapters hold the SQL for insert, delete by uid and update by uid. Each public method runs
 * through DBUtil.performBlocking on the shared RoomDatabase, with writes in a transaction and
 * reads read-only without one. Reads build each DbMap from name and value, then set uid
 * separately.
 */
package com.jaltetix.jaltetix.app.database;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DbMap_Access_Impl implements DbMap.Access {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DbMap> __insertAdapterOfDbMap;

  private final EntityDeleteOrUpdateAdapter<DbMap> __deleteAdapterOfDbMap;

  private final EntityDeleteOrUpdateAdapter<DbMap> __updateAdapterOfDbMap;

  public DbMap_Access_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDbMap = new EntityInsertAdapter<DbMap>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so AUTOINCREMENT assigns a new one; a nonzero
        // uid is inserted as given. Under OR ABORT, a duplicate uid fails the statement. So does a
        // duplicate name, because of the unique index created in DbRoom_Impl.
        return "INSERT OR ABORT INTO `DbMap` (`uid`,`name`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DbMap entity) {
        // Bind positions follow the placeholders: 1 is uid, 2 is name, 3 is value. A null name or
        // value is stored as SQL NULL.
        statement.bindLong(1, entity.getUid());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getValue());
        }
      }
    };
    this.__deleteAdapterOfDbMap = new EntityDeleteOrUpdateAdapter<DbMap>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only uid identifies the row. A DbMap whose uid was never read back still holds 0, and
        // nullif means inserts never store uid 0, so it deletes nothing.
        return "DELETE FROM `DbMap` WHERE `uid` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DbMap entity) {
        statement.bindLong(1, entity.getUid());
      }
    };
    this.__updateAdapterOfDbMap = new EntityDeleteOrUpdateAdapter<DbMap>() {
      @Override
      @NonNull
      protected String createQuery() {
        // uid is written back to itself. The fourth placeholder carries the same uid for the WHERE
        // clause.
        return "UPDATE OR ABORT `DbMap` SET `uid` = ?,`name` = ?,`value` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DbMap entity) {
        statement.bindLong(1, entity.getUid());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getValue());
        }
        // Position 4 binds the uid again for the WHERE match, which is why uid appears twice.
        statement.bindLong(4, entity.getUid());
      }
    };
  }

  @SuppressWarnings("deprecation")
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final DbMap... all) {
    // All entities are inserted in one write transaction, so a failure part-way rolls back the
    // whole batch.
    DBUtil.performBlocking(__db, false, true, (connection) -> {
      __insertAdapterOfDbMap.insert(connection, all);
      return null;
    });
  }

  @Override
  public void delete(final DbMap one) {
    DBUtil.performBlocking(__db, false, true, (connection) -> {
      __deleteAdapterOfDbMap.handle(connection, one);
      return null;
    });
  }

  @Override
  public int update(final DbMap record) {
    // Returns the number of rows changed, 0 when no row has the record's uid.
    return DBUtil.performBlocking(__db, false, true, (connection) -> __updateAdapterOfDbMap.handle(connection, record));
  }

  @Override
  public List<DbMap> all() {
    // Read-only and outside a transaction. The rows come back as a new list, empty when the table
    // is empty.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM DbMap";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // getColumnIndexOrThrow throws if a column is missing, so a schema without uid, name or
        // value fails here rather than returning partial rows.
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final List<DbMap> _result = new ArrayList<DbMap>();
        while (_stmt.step()) {
          final DbMap _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          _item = new DbMap(_tmpName,_tmpValue);
          final int _tmpUid;
          // uid is read as a long and narrowed to int to match DbMap's field.
          _tmpUid = (int) (_stmt.getLong(_columnIndexOfUid));
          _item.setUid(_tmpUid);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed in finally, so it is released even when mapping throws.
        _stmt.close();
      }
    });
  }

  @Override
  public DbMap where(final String key) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // LIKE treats key as a pattern: % and _ act as wildcards, and ASCII letters match regardless
      // of case. A null key binds NULL, which matches no row, so the method returns null.
      final String _sql = "SELECT * FROM DbMap where name LIKE  ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final DbMap _result;
        // Only the first row stepped is used. If a pattern matches several names, the rest are
        // ignored.
        if (_stmt.step()) {
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          _result = new DbMap(_tmpName,_tmpValue);
          final int _tmpUid;
          _tmpUid = (int) (_stmt.getLong(_columnIndexOfUid));
          _result.setUid(_tmpUid);
        } else {
          // No matching row returns null, not an empty DbMap.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int count() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) from DbMap";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _result;
        // COUNT(*) always yields one row, so the 0 branch is only a fallback.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
