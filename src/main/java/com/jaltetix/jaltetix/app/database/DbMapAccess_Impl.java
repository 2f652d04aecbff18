/*
 * Reads and writes DbMap rows (uid, name, value) through a shared RoomDatabase. The constructor
 * builds the insert, delete and update adapters once, and each write method runs one adapter call
 * inside a transaction. Each read method acquires a RoomSQLiteQuery and maps every cursor row to a
 * DbMap. It constructs the object from name and value and then sets uid. The cursor is closed and
 * the statement released in a finally block.
 */
package com.jaltetix.jaltetix.app.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DbMapAccess_Impl implements DbMap.Access {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfDbMap;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDbMap;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDbMap;

  public DbMapAccess_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfDbMap = new EntityInsertionAdapter<DbMap>(db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so SQLite assigns a fresh key; a DbMap whose uid is
        // still 0 is stored under a new id. OR ABORT makes a uid collision throw instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `DbMap`(`uid`,`name`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbMap value) {
        stmt.bindLong(1, value.getUid());
        // Null fields go through bindNull because Android's bindString rejects a null value.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfDbMap = new EntityDeletionOrUpdateAdapter<DbMap>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbMap` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbMap value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfDbMap = new EntityDeletionOrUpdateAdapter<DbMap>(db) {
      @Override
      public String createQuery() {
        // uid is written back with the same value it is matched on, so the key never changes. A
        // record whose uid matches no row changes nothing.
        return "UPDATE OR ABORT `DbMap` SET `uid` = ?,`name` = ?,`value` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbMap value) {
        stmt.bindLong(1, value.getUid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        // Parameter 4 feeds the WHERE clause and repeats the uid bound as parameter 1.
        stmt.bindLong(4, value.getUid());
      }
    };
  }

  @Override
  public void insert(DbMap... record) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached. If one
    // record of the varargs batch fails, for example the second of three collides on uid, none of
    // them are stored.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfDbMap.insert(record);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(DbMap record) {
    this.db.beginTransaction();
    try {
      this.__deletionAdapterOfDbMap.handle(record);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int update(DbMap record) {
    int _total = 0;
    this.db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when the uid exists, 0 when it does not.
      _total += this.__updateAdapterOfDbMap.handle(record);
      this.db.setTransactionSuccessful();
      // The value is returned from inside try, but finally still closes the transaction first.
      return _total;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<DbMap> all() {
    final String _sql = "SELECT * FROM DbMap";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list is presized to the cursor's row count to avoid regrowth.
      final List<DbMap> _result = new ArrayList<DbMap>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbMap _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        // The constructor takes only name and value, so the key is assigned afterwards.
        _item = new DbMap(_tmpName,_tmpValue);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if mapping throws, for example when getColumnIndexOrThrow finds no such
      // column. The statement goes back to Room's query pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DbMap where(String str) {
    // LIKE lets str carry % and _ wildcards. With no ORDER BY, which of several matching rows
    // comes back is not fixed. A null str is bound as NULL, which matches no row.
    final String _sql = "SELECT * FROM DbMap where name LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (str == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, str);
    }
    final Cursor _cursor = this.db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final DbMap _result;
      // An empty result returns null, not an empty DbMap.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result = new DbMap(_tmpName,_tmpValue);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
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
  public int count() {
    final String _sql = "SELECT COUNT(*) from DbMap";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.db.query(_statement);
    try {
      final int _result;
      // COUNT(*) always produces one row; the else branch only guards against a cursor without
      // one.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
