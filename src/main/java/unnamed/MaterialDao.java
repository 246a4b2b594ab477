/*
 * Implements MaterialInfoDao on a Room database to read, count, insert and delete MaterialInfo
 * rows. All SQL text and column names come from StringDecoder.decode. Each read acquires a
 * one-shot RoomSQLiteQuery, binds its argument and runs it through DBUtil.query. It then maps the
 * cursor to an int count or to MaterialInfo objects, and closes the cursor and releases the query
 * in finally. Writes reuse an insertion adapter and a shared delete statement, both built once in
 * the constructor, and each write runs inside its own transaction on __db. Every method also
 * measures its own elapsed time.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialDao implements MaterialInfoDao {
    /**
     * Database that every query, statement and transaction in this class runs against; it is
     * supplied by the caller and shared by all methods.
     */
    private final RoomDatabase __db;
    /**
     * Built once and reused by both insert methods; its SQL comes from createQuery and its seven
     * placeholders are filled by bindStatement.
     */
    private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;
    /**
     * Single reusable delete statement: deleteById acquires it per call and must release it
     * afterwards so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    public MaterialDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter<MaterialInfo>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, MaterialInfo obj) {
                // Each method records its start time and, as its last step, prints the elapsed
                // milliseconds only when they exceed the fixed threshold it compares against.
                long startTime = System.currentTimeMillis();
                // Delegates all column binding to bindStatement, so the placeholder order lives in
                // one place.
                bindStatement(statement, (MaterialInfo) obj);
                long cost =System.currentTimeMillis() - startTime;
                if (cost > 1752558881983L ){
                    System.out.println(cost + "");
                }


            }

            @Override
            public String createQuery() {
                long startTime = System.currentTimeMillis();
                // Insert SQL text; its placeholder positions 1 to 7 must match the order
                // bindStatement uses.
                String obj =StringDecoder.decode("");
                long cost =System.currentTimeMillis() - startTime;
                if (cost > 1752558881983L ){
                    System.out.println(cost + "");
                }

                return obj;
            }
            // Binds one MaterialInfo as id, sessionId, sourceId, requestId, placementId,
            // insertTime, insertDayInYear at positions 1 to 7, with each null string field stored
            // as SQL NULL.
            public void bindStatement(SupportSQLiteStatement __statement, MaterialInfo value) {
                long startTime = System.currentTimeMillis();
                __statement.bindLong(1, value.id);
                if (value.sessionId == null) {
                    __statement.bindNull(2);
                } else {
                    __statement.bindString(2, value.sessionId);
                }
                if (value.sourceId == null) {
                    __statement.bindNull(3);
                } else {
                    __statement.bindString(3, value.sourceId);
                }
                // requestId is read through its getter here, while the read methods assign the
                // requestId field directly.
                if (value.getRequestId() == null) {
                    __statement.bindNull(4);
                } else {
                    __statement.bindString(4, value.getRequestId());
                }
                if (value.placementId == null) {
                    __statement.bindNull(5);
                } else {
                    __statement.bindString(5, value.placementId);
                }
                // Both time fields are bound as longs, and the read methods read them back with
                // getLong.
                __statement.bindLong(6, value.insertTime);
                __statement.bindLong(7, value.insertDayInYear);
                long cost =System.currentTimeMillis() - startTime;
                if (cost > 1752558881983L ){
                    System.out.println(cost + "");
                }

            }
        };
        // The delete SQL is created lazily by Room from createQuery and compiled once for the
        // shared statement.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                long startTime = System.currentTimeMillis();
                StringDecoder.decode("");
                String obj =StringDecoder.decode("");
                long cost =System.currentTimeMillis() - startTime;
                if (cost > 1752558881983L ){
                    System.out.println(cost + "");
                }

                return obj;
            }
        };
    }
    /**
     * Returns an empty, immutable list of classes on every call.
     */
    public static List<Class<?>> listClasses() {
        long startTime = System.currentTimeMillis();
        List<Class<?>> obj = Collections.<Class<?>>emptyList();
        long cost =System.currentTimeMillis() - startTime;
        if (cost > 1752558881983L ){
            System.out.println(cost + "");
        }

        return obj;
    }
    @Override
    public int countByKey(String key) {
        long startTime = System.currentTimeMillis();
        StringDecoder.decode("");
        final String sql =StringDecoder.decode("");
        // The 1 is the number of argument slots; the query object is pooled by Room, so it must be
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // A null key is bound as SQL NULL rather than as a string.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // Room check that the call is not made inside a suspending transaction on this thread; it
        // throws otherwise.
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal, so the live
        // cursor is read directly.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally keeps both from leaking even
            // when reading throws.
            _cursor.close();
            _statement.release();
            long cost =System.currentTimeMillis() - startTime;
            if (cost > 1752558881983L ){
                System.out.println(cost + "");
            }


        }
    }

    @Override
    public List<MaterialInfo> findByKey(String key) {
        long startTime = System.currentTimeMillis();

        StringDecoder.decode("");
        final String sql =StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once before the loop; getColumnIndexOrThrow
            // throws if the query does not return a column, so the SQL must select all seven.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            // Sized from the row count so the list does not grow while rows are added.
            final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MaterialInfo _item;
                _item = new MaterialInfo();
                // id is read as an int, although it was bound with bindLong on insert.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // isNull checks keep SQL NULL as a null Java string instead of reading it with
                // getString.
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _item.sessionId = null;
                } else {
                    _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfSourceId)) {
                    _item.sourceId = null;
                } else {
                    _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                }
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _item.requestId = null;
                } else {
                    _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                }
                if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                    _item.placementId = null;
                } else {
                    _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                }
                _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            long cost =System.currentTimeMillis() - startTime;
            if (cost > 1752558881983L ){
                System.out.println(cost + "");
            }


        }
    }

    @Override
    public int countByName(String requestId) {
        long startTime = System.currentTimeMillis();
        StringDecoder.decode("");
        final String sql =StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (requestId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, requestId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            long cost =System.currentTimeMillis() - startTime;
            if (cost > 1752558881983L ){
                System.out.println(cost + "");
            }

        }
    }

    @Override
    public List<MaterialInfo> findByIndex(int start) {
        long startTime = System.currentTimeMillis();
        StringDecoder.decode("");
        final String sql =StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // The int start is widened to long for binding; for example, 20 binds as 20L.
        _statement.bindLong(_argIndex, start);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MaterialInfo _item;
                _item = new MaterialInfo();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _item.sessionId = null;
                } else {
                    _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfSourceId)) {
                    _item.sourceId = null;
                } else {
                    _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                }
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _item.requestId = null;
                } else {
                    _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                }
                if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                    _item.placementId = null;
                } else {
                    _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                }
                _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            long cost =System.currentTimeMillis() - startTime;
            if (cost > 1752558881983L ){
                System.out.println(cost + "");
            }


        }
    }

    @Override
    public void insertMaterial(MaterialInfo materialInfo) {
        long startTime = System.currentTimeMillis();
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMaterialInfo.insert(materialInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            long cost =System.currentTimeMillis() - startTime;
            if (cost > 1752558881983L ){
                System.out.println(cost + "");
            }

        }
    }

    @Override
    public void insertMaterials(List<MaterialInfo> materialInfo) {
        long startTime = System.currentTimeMillis();
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes its statement once per element through bindStatement.
            __insertionAdapterOfMaterialInfo.insert(materialInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            long cost =System.currentTimeMillis() - startTime;
            if (cost > 1752558881983L ){
                System.out.println(cost + "");
            }

        }
    }

    @Override
    public List<MaterialInfo> getAll() {
        long startTime = System.currentTimeMillis();
        StringDecoder.decode("");
        final String sql =StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MaterialInfo _item;
                _item = new MaterialInfo();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _item.sessionId = null;
                } else {
                    _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                if (_cursor.isNull(_cursorIndexOfSourceId)) {
                    _item.sourceId = null;
                } else {
                    _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
                }
                if (_cursor.isNull(_cursorIndexOfRequestId)) {
                    _item.requestId = null;
                } else {
                    _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
                }
                if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                    _item.placementId = null;
                } else {
                    _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
                }
                _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
                _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
            long cost =System.currentTimeMillis() - startTime;
            if (cost > 1752558881983L ){
                System.out.println(cost + "");
            }


        }
    }

    @Override
    public int deleteById(int id) {
        long startTime = System.currentTimeMillis();
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts, and released
        // only after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            // Marking success before returning lets endTransaction commit the delete; an exception
            // skips this line and the delete rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction returns the statement to the shared slot for the next
            // deleteById call.
            __preparedStmtOfDeleteById.release(_stmt);
            long cost =System.currentTimeMillis() - startTime;
            if (cost > 1752558881983L ){
                System.out.println(cost + "");
            }

        }
    }
}
