/*
 * Implements AppWidgetDatabase for Room. createOpenHelper creates both tables on first creation
 * and records IDENTITY in Room's master table, which Room checks on later opens. The two DAO
 * getters each create their implementation lazily, once, bound to this database. Both tables are
 * registered with the invalidation tracker, so observers of them are notified after writes.
 * clearAllTables empties both tables in one transaction.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BasePageDao;
import unnamed.PageDao;
import unnamed.WidgetDao;
import unnamed.WidgetDao_Impl;

/**
 * Room 风格的数据库实现（与 PageDao、StatDaoImpl 一样手写）
 */
public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
    /**
     * Written into room_master_table at creation and given as both the identity hash and the
     * legacy hash. An existing file holding a different identity fails Room's check on open.
     */
    private static final String IDENTITY = "app_widget_db_1";
    /**
     * Volatile so that a DAO published by one thread is fully visible to others in the
     * double-checked getters below.
     */
    private volatile PageDao pageDao;
    private volatile WidgetDao widgetDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Schema version 1, matching the version declared on AppWidgetDatabase.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Config rows get an auto-incremented id, and every other column is NOT NULL, so
                // an insert must supply all of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MyAppWidgetPo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `config` TEXT NOT NULL, `vipStatus` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
                // Placement rows take their id from the caller rather than auto-increment, and no
                // foreign key ties myWidgetId to the other table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WidgetRecord` (`id` INTEGER NOT NULL, `myWidgetId` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Creates Room's master table and stores IDENTITY in it for later opens to compare
                // against.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY));
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `MyAppWidgetPo`");
                db.execSQL("DROP TABLE IF EXISTS `WidgetRecord`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Keeps the open connection for RoomDatabase and sets up the invalidation tracker
                // on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new RoomOpenHelper(config, delegate, IDENTITY, IDENTITY))
                .build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or view mappings; the two table names listed are the ones observers can
        // watch.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "MyAppWidgetPo", "WidgetRecord");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed when the database was
        // built.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // Both deletes share one transaction, so a failure in either leaves both tables as they
        // were.
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `MyAppWidgetPo`");
            db.execSQL("DELETE FROM `WidgetRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, even on failure. A full WAL checkpoint writes the
            // changes into the main database file, and the returned cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return new HashMap<>();
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public BasePageDao widgetDao() {
        // Double-checked locking: once set, the DAO is returned without taking the lock, and the
        // second check inside the lock stops two threads from each creating one.
        if (pageDao == null) {
            synchronized (this) {
                if (pageDao == null) pageDao = new PageDao(this);
            }
        }
        return pageDao;
    }

    @Override
    public WidgetDao configDao() {
        if (widgetDao == null) {
            synchronized (this) {
                if (widgetDao == null) widgetDao = new WidgetDao_Impl(this);
            }
        }
        return widgetDao;
    }
}
