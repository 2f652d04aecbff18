/*
 * Implements the URL-keyed response cache on Room. Each row holds a URL, its JSON response stored
 * as text through Converters, and a timestamp. The insert and both bulk deletes run as suspending
 * write transactions, while the per-URL read and delete block the caller. Because url is the
 * primary key and inserts use OR REPLACE, each URL keeps at most one cached response.
 */
package com.jaltetix.core.data.local.db;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public final class Dao_Impl implements Dao {
  private final RoomDatabase __db;

  /**
   * Converts JSONObject to and from the text in the response column; the same instance serves
   * binding and reading.
   */
  private final Converters __converters = new Converters();

  private final EntityInsertAdapter<JsonResponseModel> __insertAdapterOfJsonResponseModel;

  public Dao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfJsonResponseModel = new EntityInsertAdapter<JsonResponseModel>() {
      @Override
      protected String createQuery() {
        // OR REPLACE makes an insert for an existing url overwrite that row, which refreshes both
        // its response and its timestamp.
        return "INSERT OR REPLACE INTO `JsonResponseModel` (`url`,`response`,`timeStamp`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final JsonResponseModel entity) {
        // Parameters are 1-based and follow the INSERT's column order: url, response, timeStamp.
        if (entity.getUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getUrl());
        }
        final String _tmp = __converters.fromJSONObject(entity.getResponse());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        statement.bindLong(3, entity.getTimeStamp());
      }
    };
  }

  @Override
  public Object insertNetworkResponse(final JsonResponseModel response,
      final Continuation<? super Unit> $completion) {
    // The flags false, true request a writable connection inside a transaction; the call suspends
    // rather than blocks and returns Unit for the coroutine.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfJsonResponseModel.insert(_connection, response);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public List<JsonResponseModel> getLocalResponse(final String url) {
    // The list holds at most one row because url is the primary key; an unknown url gives an empty
    // list, and so does a null one, since "= NULL" never matches in SQL.
    final String _sql = "SELECT * FROM JsonResponseModel WHERE url = ?";
    // Runs read-only without a transaction and blocks the caller until every row is read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, url);
        }
        // Column positions are looked up by name once, before stepping, so SELECT * column order
        // does not matter; a missing column throws.
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfResponse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final List<JsonResponseModel> _result = new ArrayList<JsonResponseModel>();
        while (_stmt.step()) {
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfResponse)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfResponse);
          }
          final JSONObject _tmpResponse = __converters.toJSONObject(_tmp);
          final long _tmpTimeStamp;
          // Read without a null check because the schema declares timeStamp NOT NULL.
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          _result.add(new JsonResponseModel(_tmpUrl,_tmpResponse,_tmpTimeStamp));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteLocalResponse(final String url) {
    final String _sql = "DELETE FROM JsonResponseModel WHERE url = ?";
    // Unlike the other deletes, this one blocks; it returns null because nothing uses the result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, url);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public Object deleteResponse(final long timeStamp, final Continuation<? super Unit> $completion) {
    // Removes every row stamped before the cutoff, so timeStamp must use the same unit as
    // stored rows.
    final String _sql = "DELETE FROM JsonResponseModel WHERE timeStamp < ?";
    // Example: with rows stamped 100 and 200 and a cutoff of 200, only the row at 100 is deleted,
    // since the comparison is strict.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timeStamp);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object resetCache(final Continuation<? super Unit> $completion) {
    // Empties the whole cache in one write transaction but keeps the table.
    final String _sql = "DELETE FROM JsonResponseModel";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * No type converters are declared as required, so LocalDatabase_Impl registers an empty list for
   * Dao.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
