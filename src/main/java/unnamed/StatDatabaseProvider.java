/*
 * Lazily creates one Room StatDatabase and hands out its StatDao. getInstance uses double-checked
 * locking on the class with a volatile field, so the constructor runs once even when threads race.
 * The database file name is built from the current process name.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.yao.guang.statistics.cache.StatCacheManager;
import com.yao.guang.statistics.cache.repository.StatDatabase;

public class StatDatabaseProvider {

    private final StatDatabase database;
    private static volatile StatDatabaseProvider instance;

    private StatDatabaseProvider() {
        // The application from AnalyticsService is preferred as the Context; StatCacheManager's
        // context is used when that service is not found.
        AnalyticsService analyticsService = ServiceLocator.getService(AnalyticsService.class);
        Context context = analyticsService != null ? analyticsService.getApplication() : StatCacheManager.getContext();

        // The database name comes from the process name, or the package name when none is available
        String processName = PackageUtils.getCurrentProcessName(context);

        if (processName == null) {
            processName = context.getPackageName();
        }

        // The process name goes through two regex replacements before it becomes part of the
        // database name, so the name follows the process.
        String dbName = processName.replaceAll(TextCodec.decode(""), TextCodec.decode(""))
                .replaceAll(TextCodec.decode(""), TextCodec.decode(""));

        database = Room.databaseBuilder(context, StatDatabase.class, TextCodec.decode("") + dbName).build();
    }

    /**
     * Shortcut for getInstance().statDao(); the first call builds the database.
     */
    public static StatDao getStatDao() {
        long startTime = System.currentTimeMillis();
        StatDao statDao = StatDatabaseProvider.getInstance().statDao();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558873591L) {
            System.out.println(elapsed + "");
        }
        return statDao;
    }

    /**
     * Returns the database itself rather than the provider.
     */
    public static StatDatabase getInstance() {
        long startTime = System.currentTimeMillis();
        // The unsynchronized first check keeps the lock off the path once instance is set;
        // volatile makes the fully built provider visible to other threads.
        if (instance == null) {
            try {
                synchronized (StatDatabaseProvider.class) {
                    if (instance == null) {
                        instance = new StatDatabaseProvider();
                    }
                }
            } catch (Throwable e) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558873591L) {
                    System.out.println(elapsed + "");
                }
                // Rethrown so callers see the construction failure; instance stays null, so the
                // next call tries to build it again.
                throw e;
            }
        }
        StatDatabase statDatabase = instance.database;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558873591L) {
            System.out.println(elapsed + "");
        }
        return statDatabase;
    }

}
