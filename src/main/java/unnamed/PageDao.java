/*
 * Room-style DAO for WidgetRecord rows with three columns: appWidgetId, myWidgetId and updateTime.
 * The constructor prepares the insert, delete and update adapters and a shared timestamp
 * statement. Each write wraps its work in begin, setTransactionSuccessful and end, so a throw
 * before the success mark rolls it back. Each read acquires a RoomSQLiteQuery, binds its
 * arguments, maps cursor columns by index into new WidgetRecord objects, and closes the cursor in
 * finally. observeById wraps the same read in LiveData that reruns on table changes, and
 * deleteByKey runs the base class deletion inside one transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 页面数据DAO的实现
 */
public final class PageDao extends BasePageDao {
    /**
     * One database instance backs every adapter, statement, query and transaction in this class.
     */
    private final RoomDatabase database;
    /**
     * Binds three placeholders in column order: appWidgetId, myWidgetId, updateTime.
     */
    private final EntityInsertionAdapter<WidgetRecord> insertionAdapter;
    /**
     * Binds only appWidgetId, so a record is matched for deletion by that id alone.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetRecord> deletionAdapter;
    /**
     * Binds four arguments: the three column values, then appWidgetId a second time as the fourth;
     * the query text must have its placeholders in this order.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetRecord> updateAdapter;
    /**
     * Shared compiled statement that takes updateTime as argument 1 and the widget id as argument
     * 2; callers must acquire it and release it after use.
     */
    private final SharedSQLiteStatement updateTimestampStatement;

    public PageDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<WidgetRecord>(database) {
            @Override
            public String createQuery() {
                return TextCodec.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRecord record) {
                statement.bindLong(1, record.getAppWidgetId());
                statement.bindLong(2, record.getMyWidgetId());
                statement.bindLong(3, record.getUpdateTime());
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<WidgetRecord>(database) {
            @Override
            public String createQuery() {
                return TextCodec.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRecord record) {
                statement.bindLong(1, record.getAppWidgetId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetRecord>(database) {
            @Override
            public String createQuery() {
                return TextCodec.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetRecord record) {
                statement.bindLong(1, record.getAppWidgetId());
                statement.bindLong(2, record.getMyWidgetId());
                statement.bindLong(3, record.getUpdateTime());
                statement.bindLong(4, record.getAppWidgetId());
            }
        };
        updateTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                TextCodec.decode("");
                return TextCodec.decode("");
            }
        };
    }

    /**
     * 供匿名类访问数据库
     */
    public static RoomDatabase getDatabase(PageDao dao) {
        // Static accessor that the anonymous Callable in observeById uses to reach the database.
        return dao.database;
    }

    /**
     * 调用父类的删除实现
     */
    public static void callSuperDeleteByKey(PageDao dao, int widgetId, String widgetKey) {
        // Static bridge so deleteByKey can run the base class deletion through superDeleteByKey.
        dao.superDeleteByKey(widgetId, widgetKey);
    }

    /**
     * 按ID列表查询数据
     */
    @Override
    public List<WidgetRecord> findByIds(List<Integer> ids) {
        // Builds a query whose IN list grows with the input: fixed leading text, one placeholder
        // per id, then closing text.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(TextCodec.decode(""));
        builder.append(TextCodec.decode(""));
        builder.append(TextCodec.decode(""));
        int size = ids.size();
        // For ids [4, null, 7] this appends three placeholders; for an empty list it appends none
        // and binds nothing.
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(TextCodec.decode(""))
                .toString(), size + 0);
        // SQLite argument indexes start at 1, so the first id goes to index 1.
        int index = 1;
        for (Integer id : ids) {
            if (id == null) {
                // A null element is bound as SQL NULL rather than skipped, so placeholder count
                // and argument count stay equal.
                query.bindNull(index);
            } else {
                query.bindLong(index, id.intValue());
            }
            index++;
        }
        database.assertNotSuspendingTransaction();
        // The false flag asks Room not to copy the cursor and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<WidgetRecord> records;
        try {
            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if a
            // column is missing from the result.
            int appWidgetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            int myWidgetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            // The list is pre-sized to the row count, and each row becomes one new record.
            records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int appWidgetId = cursor.getInt(appWidgetIdIndex);
                int myWidgetId = cursor.getInt(myWidgetIdIndex);
                long updateTime = cursor.getLong(updateTimeIndex);
                records.add(new WidgetRecord(appWidgetId, myWidgetId, updateTime));
            }
        } finally {
            // The finally block closes the cursor and returns the query to Room's pool even when
            // mapping throws; the query must not be used after release.
            cursor.close();
            query.release();
        }
        return records;
    }

    /**
     * 查询所有数据
     */
    @Override
    public List<WidgetRecord> findAll() {
        TextCodec.decode("");
        // This query takes zero arguments, so nothing is bound before it runs.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(TextCodec.decode(""),
                0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<WidgetRecord> records;
        try {
            int appWidgetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            int myWidgetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int appWidgetId = cursor.getInt(appWidgetIdIndex);
                int myWidgetId = cursor.getInt(myWidgetIdIndex);
                long updateTime = cursor.getLong(updateTimeIndex);
                records.add(new WidgetRecord(appWidgetId, myWidgetId, updateTime));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return records;
    }

    /**
     * 更新时间戳
     */
    @Override
    public void updateTimestamp(int widgetId, long updateTime) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; the finally block must release it so
        // later calls can reuse it.
        SupportSQLiteStatement statement = updateTimestampStatement.acquire();
        // Argument order matters: the new time goes first and the widget id second.
        statement.bindLong(1, updateTime);
        statement.bindLong(2, widgetId);
        database.beginTransaction();
        try {
            // The affected row count is discarded, so updating an id with no row completes
            // quietly.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTimestampStatement.release(statement);
        }
    }

    /**
     * 插入数据
     */
    @Override
    public long insert(WidgetRecord record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long insertedId;
        try {
            // setTransactionSuccessful runs only if the insert did not throw, so endTransaction
            // commits only then and otherwise rolls back.
            insertedId = insertionAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return insertedId;
    }

    /**
     * 在事务中按键删除数据
     */
    @Override
    public void deleteByKey(int widgetId, String widgetKey) {
        // The base class deletion may run several statements, and this transaction makes them
        // commit together or roll back together.
        database.beginTransaction();
        try {
            callSuperDeleteByKey(this, widgetId, widgetKey);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 删除数据
     */
    @Override
    public void delete(WidgetRecord record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the record's appWidgetId and executes the delete.
            deletionAdapter.handle(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 根据ID观察数据变化 - LiveData版本
     */
    @Override
    public LiveData<WidgetRecord> observeById(int widgetId) {
        TextCodec.decode("");
        // The query is acquired and bound once here, then reused every time the LiveData reruns
        // call.
        RoomSQLiteQuery observeQuery = RoomSQLiteQuery.acquire(TextCodec.decode(""),
                1);
        observeQuery.bindLong(1, widgetId);
        // Room reruns the Callable whenever the named table is invalidated; false means the read
        // is not wrapped in a transaction.
        return database.getInvalidationTracker()
                .createLiveData(new String[]{TextCodec.decode("")}, false,
                new Callable<WidgetRecord>() {
            @Override
            public void finalize() {
                observeQuery.release();
            }

            @Override
            public WidgetRecord call() throws Exception {
                RoomDatabase database = PageDao.getDatabase(PageDao.this);
                RoomSQLiteQuery query = observeQuery;
                WidgetRecord record = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int appWidgetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            TextCodec.decode(""));
                    int myWidgetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            TextCodec.decode(""));
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            TextCodec.decode(""));
                    // Only the first row is read; with no matching row the LiveData receives null.
                    if (cursor.moveToFirst()) {
                        int appWidgetId = cursor.getInt(appWidgetIdIndex);
                        int myWidgetId = cursor.getInt(myWidgetIdIndex);
                        long updateTime = cursor.getLong(updateTimeIndex);
                        record = new WidgetRecord(appWidgetId, myWidgetId, updateTime);
                    }
                } finally {
                    // Only the cursor is closed here; the query stays held because later reruns
                    // reuse it.
                    cursor.close();
                }
                return record;
            }
        });
    }

    /**
     * 更新数据
     */
    @Override
    public int updateAll(WidgetRecord... records) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int updatedCount;
        try {
            // handleMultiple returns the total rows affected, so three records of which only two
            // exist yield 2.
            updatedCount = updateAdapter.handleMultiple(records) + 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return updatedCount;
    }

    /**
     * 按ID查询数据
     */
    @Override
    public WidgetRecord findById(int widgetId) {
        TextCodec.decode("");
        // One bound argument, the widget id; the method returns null when no row matches.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(TextCodec.decode(""),
                1);
        query.bindLong(1, widgetId);
        database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = database;
        WidgetRecord record = null;
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            int appWidgetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            int myWidgetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    TextCodec.decode(""));
            if (cursor.moveToFirst()) {
                int appWidgetId = cursor.getInt(appWidgetIdIndex);
                int myWidgetId = cursor.getInt(myWidgetIdIndex);
                long updateTime = cursor.getLong(updateTimeIndex);
                record = new WidgetRecord(appWidgetId, myWidgetId, updateTime);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return record;
    }

    /**
     * Private helper that reaches the base class method; if the bridge called deleteByKey instead,
     * the override would call itself again and recurse without end.
     */
    private void superDeleteByKey(int widgetId, String widgetKey) {
        super.deleteByKey(widgetId, widgetKey);
    }
}
