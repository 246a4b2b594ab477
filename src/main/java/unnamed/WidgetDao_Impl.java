/*
 * Implements WidgetDao on Room by hand over the MyAppWidgetPo table. Reads share one path: query
 * builds a select of the seven COLUMNS with a where clause and bound arguments, list maps each
 * cursor row to a WidgetConfigEntity by column position, and first keeps only the first row.
 * Writes run in a transaction on the calling thread, and the two updates reuse
 * SharedSQLiteStatements. Status 0 marks a row active and 1 marks it used; updateConfig sets it
 * back to 0.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * WidgetDao 的 Room 风格实现（手写，SQL 取自 WidgetDao 的 @Query）
 */
public final class WidgetDao_Impl extends WidgetDao {
    /**
     * This column order must match the bind indexes in bind() and the cursor indexes in list();
     * reordering it breaks both.
     */
    private static final String COLUMNS = "`id`,`code`,`name`,`category`,`config`,`vipStatus`,`status`";
    private final RoomDatabase database;
    private final EntityInsertionAdapter<WidgetConfigEntity> insertionAdapter;
    private final SharedSQLiteStatement updateConfigStatement;
    private final SharedSQLiteStatement markUsedStatement;

    public WidgetDao_Impl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<WidgetConfigEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id. A
                // non-zero id replaces the row that has that id.
                return "INSERT OR REPLACE INTO `MyAppWidgetPo` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetConfigEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getCode());
                statement.bindString(3, entity.getName());
                statement.bindString(4, entity.getCategory());
                statement.bindString(5, entity.getConfig());
                statement.bindLong(6, entity.getVipStatus());
                statement.bindLong(7, entity.getStatus());
            }
        };
        updateConfigStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update MyAppWidgetPo set config=?, status=0 where id=?";
            }
        };
        markUsedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update MyAppWidgetPo set status=1 where id=?";
            }
        };
    }

    @Override
    public long insert(WidgetConfigEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new or replaced row id, which WidgetPrefetchTask and WidgetTypeTask
            // convert to Int.
            long id = insertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    private List<WidgetConfigEntity> list(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Sized from the row count, so the list doesn't grow while rows are read.
            List<WidgetConfigEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Reads positions 0 to 6 in COLUMNS order: id, code, name, category, config,
                // vipStatus, status.
                result.add(new WidgetConfigEntity(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6)));
            }
            return result;
        } finally {
            // Closing the cursor and releasing the query happen even if mapping throws. release
            // returns the query object to Room's pool for reuse.
            cursor.close();
            query.release();
        }
    }

    private WidgetConfigEntity first(RoomSQLiteQuery query) {
        List<WidgetConfigEntity> result = list(query);
        // No match gives null rather than an exception.
        return result.isEmpty() ? null : result.get(0);
    }

    private static RoomSQLiteQuery query(String where, Object... args) {
        // The where text is pasted into the SQL, so it must hold only fixed SQL with ? marks;
        // values go through args, one ? per arg.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select " + COLUMNS + " from MyAppWidgetPo where " + where, args.length);
        for (int i = 0; i < args.length; i++) {
            // Integer args bind as long and every other arg binds as its String.valueOf text.
            if (args[i] instanceof Integer) query.bindLong(i + 1, (Integer) args[i]);
            else query.bindString(i + 1, String.valueOf(args[i]));
        }
        return query;
    }

    @Override
    public List<WidgetConfigEntity> findByCodes(List<String> code) {
        StringBuilder marks = new StringBuilder();
        // Builds one ? per code; for example, three codes give "?,?,?", and an empty list gives an
        // empty in (), which matches no row.
        for (int i = 0; i < code.size(); i++) marks.append(i == 0 ? "?" : ",?");
        // toArray gives String elements, so each one binds through bindString.
        return list(query("code in (" + marks + ")", code.toArray()));
    }

    @Override
    public List<WidgetConfigEntity> findActiveByCategory(String category) {
        return list(query("category=? and status=0", category));
    }

    @Override
    public WidgetConfigEntity findActiveById(int id) {
        // Only a row with status 0 counts, so a used row gives null, which WidgetDetailTask treats
        // as no longer stored.
        return first(query("id=? and status=0", id));
    }

    @Override
    public void updateConfig(int id, String config) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateConfigStatement.acquire();
        statement.bindString(1, config);
        statement.bindLong(2, id);
        database.beginTransaction();
        try {
            // Also resets status to 0, so editing a used widget makes it active again.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateConfigStatement.release(statement);
        }
    }

    @Override
    public WidgetConfigEntity findById(int id) {
        return first(query("id=?", id));
    }

    @Override
    public void markUsed(int id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = markUsedStatement.acquire();
        statement.bindLong(1, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markUsedStatement.release(statement);
        }
    }

    @Override
    public WidgetConfigEntity findByCode(String code) {
        // limit 1 is part of the where text, and first() would keep only the first row anyway.
        return first(query("code=? limit 1", code));
    }

    @Override
    public List<WidgetConfigEntity> findAllSuperSmall() {
        // Takes no arguments because both super-small categories are fixed in the SQL.
        return list(query("(category='super_small_h' or category='super_small_v') and status=0"));
    }

    @Override
    public List<WidgetConfigEntity> findActiveByCode(String code) {
        return list(query("code=? and status=0", code));
    }
}
