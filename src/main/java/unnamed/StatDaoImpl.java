/*
 * Reads and writes Stat rows through a Room database. insert and insertAll bind each Stat through
 * one insertion adapter. deleteAll and clear run shared pooled statements. The three list deletes
 * compile a statement with one placeholder per element. count and getAll read through a cursor.
 * Every write runs in its own transaction that is ended in a finally block, so a throwing
 * statement rolls back instead of leaving the transaction open.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Each method times itself and prints the elapsed milliseconds only past a threshold no real call reaches.
public final class StatDaoImpl implements StatDao {
  /**
   * Owns every statement, cursor and transaction used here; each method first calls
   * assertNotSuspendingTransaction so a misuse fails before any statement runs.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert query once from createQuery and, for every Stat passed to insert, fills
   * its placeholders through bind.
   */
  private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

  /**
   * Shared statements are compiled once and handed out by acquire; each acquire must be matched by
   * release, which deleteAll and clear do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public StatDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      public String createQuery() {
        long startTime = System.currentTimeMillis();
        final String query = TextCodec.decode("");
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
        return query;
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Stat entity) {
        long startTime = System.currentTimeMillis();
        bindStat(statement, entity);
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
      }

      // Binds seven values by 1-based index in a fixed order: id, sessionId, eventName, content,
      // statCacheTime, uploadEnable, uploadSuccess. The order must match the placeholders in the
      // query from createQuery and the column reads in getAll.
      public void bindStat(final SupportSQLiteStatement statement, final Stat entity) {
        long startTime = System.currentTimeMillis();
        statement.bindLong(1, entity.id);
        // Each nullable string goes through bindNull when null, so a null field is stored as SQL
        // NULL rather than passed to bindString.
        if (entity.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionId);
        }
        if (entity.eventName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.eventName);
        }
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.content);
        }
        statement.bindLong(5, entity.statCacheTime);
        // Booleans are stored as integers 1 or 0; getAll turns any non-zero value back into true,
        // so a stored 1 reads as true and a stored 0 as false.
        final int _tmp = entity.uploadEnable ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.uploadSuccess ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        long startTime = System.currentTimeMillis();
        TextCodec.decode("");
        final String sql = TextCodec.decode("");
        final String _result =  sql;
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
        return _result;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        long startTime = System.currentTimeMillis();
        TextCodec.decode("");
        final String sql = TextCodec.decode("");
        final String _result =  sql;
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
        return _result;
      }
    };
  }

  @Override
  public void insert(final Stat stat) {
    long startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally; endTransaction in
    // finally then either commits or rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStat.insert(stat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
    }
  }

  @Override
  public void insertAll(final List<Stat> list) {
    long startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every row commits or, if one
      // insert throws, none do.
      __insertionAdapterOfStat.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
    }
  }

  @Override
  public void deleteAll() {
    long startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
    }
  }

  @Override
  public void clear() {
    long startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, transaction and release order as deleteAll, on its own shared
    // statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873590L)
        System.out.println(elapsed+"");
    }
  }

  @Override
  public void deleteByTags(final List<String> ids) {
    long startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // Builds the SQL text around a run of placeholders sized to the list. For example, three ids
    // give "?,?,?" between the decoded prefix and suffix.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(TextCodec.decode(""));
    // An empty list appends no placeholders, and the binding loop below then binds nothing.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(TextCodec.decode(""));
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than pooled, because the SQL text changes with the list
    // size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in list order, and a null element is bound as NULL. For
    // example, ["a", null] binds index 1 to "a" and index 2 to NULL.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873591L)
        System.out.println(elapsed+"");
    }
  }

  @Override
  public void deleteByKeys(final List<String> keys) {
    long startTime = System.currentTimeMillis();
    // Same placeholder build, binding and transaction steps as deleteByTags, applied to the keys
    // list.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(TextCodec.decode(""));
    final int _inputSize = keys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(TextCodec.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : keys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873591L)
        System.out.println(elapsed+"");
    }
  }

  @Override
  public int count() {
    long startTime = System.currentTimeMillis();
    long elapsed;
    TextCodec.decode("");
    final String _sql = TextCodec.decode("");
    // Acquired with zero arguments because the query takes no bindings; the finally block releases
    // it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory, and passing null means the query
    // has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Reads the first column of the first row; a cursor with no rows yields 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      elapsed=System.currentTimeMillis()-startTime;
      if(elapsed>1752558873591L)
      System.out.println(elapsed+"");
    }
  }

  @Override
  public void deleteByIds(final List<String> sessionId) {
    long startTime = System.currentTimeMillis();
    // Same placeholder build, binding and transaction steps as deleteByTags, over the sessionId
    // list.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(TextCodec.decode(""));
    final int _inputSize = sessionId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(TextCodec.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : sessionId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
        long elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873591L)
        System.out.println(elapsed+"");
    }
  }

  @Override
  public List<Stat> getAll() {
    long startTime = System.currentTimeMillis();
    long elapsed;
    TextCodec.decode("");
    final String _sql = TextCodec.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result has no column with that name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, TextCodec.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, TextCodec.decode(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, TextCodec.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, TextCodec.decode(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, TextCodec.decode(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, TextCodec.decode(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, TextCodec.decode(""));
      // Sized from the cursor's row count; one Stat is added per row, in cursor order.
      final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each nullable text column maps SQL NULL back to a null field, the reverse of the
        // bindNull calls in bindStat.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        // statCacheTime is read as a long, and id as an int, mirroring the bindLong calls in
        // bindStat.
        _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        _item.uploadEnable = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _item.uploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen whether the loop
      // finishes or throws.
      _cursor.close();
      _statement.release();
        elapsed=System.currentTimeMillis()-startTime;
        if(elapsed>1752558873591L)
        System.out.println(elapsed+"");
    }
  }

  /**
   * Returns Collections.emptyList, a shared immutable list, so callers cannot add to it.
   */
  public static List<Class<?>> getEmptyList() {
    long startTime = System.currentTimeMillis();
    long elapsed;
    try{
      List<Class<?>> list = Collections.emptyList();
      return list;
    }finally{
      elapsed=System.currentTimeMillis()-startTime;
      if(elapsed>1752558873591L)
      System.out.println(elapsed+"");
    }
  }
}
