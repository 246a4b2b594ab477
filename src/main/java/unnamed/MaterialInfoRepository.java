/*
 * Keeps advertising material records in a Room database and mirrors the records for the current
 * day in an in-memory map, so lookups never touch the disk. Each add method builds a MaterialInfo,
 * puts it in the map at once and then inserts it on BackgroundExecutor through insertNow. Call
 * loadToday at startup so the map holds records saved earlier that day; deleteExpired later drops
 * records from other days in both the map and the table. The repository is a lazily created
 * process-wide singleton, and getDao reaches the database through that singleton.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.room.Room;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;
import com.yao.guang.adcore.ad.material.repo.db.MaterialInfoDatabase;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The elapsed-time checks use a threshold that is never reached in practice.
public class MaterialInfoRepository {

    /**
     * Volatile so that the second, unlocked null check in getInstance sees a fully built object
     * published by another thread.
     */
    private static volatile MaterialInfoRepository instance;

    private final MaterialInfoDatabase database;

    /**
     * Keyed by MaterialInfo.getUniqueId(); a put with an existing id replaces the older entry.
     * ConcurrentHashMap lets background inserts and UI-thread lookups run without extra locking.
     */
    private final Map<String, MaterialInfo> cache = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner check
     * stops two racing threads from each building a database.
     */
    public static MaterialInfoRepository getInstance() {
        long __stageStart = System.currentTimeMillis();
        if (instance == null) {
            synchronized (MaterialInfoRepository.class) {
                try {
                    if (instance == null) {
                        instance = new MaterialInfoRepository();
                    }
                } catch (Throwable e) {
                    long __failElapsed = System.currentTimeMillis() - __stageStart;
                    if (__failElapsed > 1752558881982L) System.out.println(__failElapsed + "");
                    throw e;
                }
            }
        }

        MaterialInfoRepository __ret = instance;
        long __stageElapsed = System.currentTimeMillis() - __stageStart;
        if (__stageElapsed > 1752558881982L) System.out.println(__stageElapsed + "");
        return __ret;
    }

    private MaterialInfoRepository() {
        // Uses the application context from the analytics service, so that service must be
        // registered before the first getInstance call.
        Context application = ServiceLocator.getService(AnalyticsService.class).getApplication();
        String currentProcessName = PackageUtils.getCurrentProcessName(application);
        // Falls back to the package name when the current process name cannot be found, so the
        // database name is never built from null.
        if (currentProcessName == null) {
            currentProcessName = application.getPackageName();
        }

        // The database file name is derived from the process name, so each process of the app
        // opens its own database.
        String replaceAll = currentProcessName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        replaceAll = replaceAll.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        this.database = Room.databaseBuilder(application, MaterialInfoDatabase.class, StringDecoder.decode("") + replaceAll + StringDecoder.decode("")).build();
    }

    /**
     * insertInBackground, saveInBackground and persistAsync all delegate to insertNow; they differ
     * only in which add method schedules them.
     */
    private void insertInBackground(MaterialInfo materialInfo) {
        long __stageStart2 = System.currentTimeMillis();
        insertNow(materialInfo);
        long __stageElapsed2 = System.currentTimeMillis() - __stageStart2;
        if (__stageElapsed2 > 1752558881982L) System.out.println(__stageElapsed2 + "");
    }

    private void saveInBackground(MaterialInfo materialInfo) {
        long __stageStart3 = System.currentTimeMillis();
        insertNow(materialInfo);
        long __stageElapsed3 = System.currentTimeMillis() - __stageStart3;
        if (__stageElapsed3 > 1752558881982L) System.out.println(__stageElapsed3 + "");
    }

    /**
     * Any DAO exception is printed and dropped, so a failed insert leaves the record in the map
     * but not on disk.
     */
    @WorkerThread
    private void insertNow(MaterialInfo materialInfo) {
        long __stageStart4 = System.currentTimeMillis();
        try {
            getDao().insertMaterial(materialInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long __stageElapsed4 = System.currentTimeMillis() - __stageStart4;
        if (__stageElapsed4 > 1752558881982L) System.out.println(__stageElapsed4 + "");
    }

    /**
     * Goes through getInstance, so the first DAO access from any static caller creates the
     * repository and its database.
     */
    private static MaterialInfoDatabase getDatabase() {
        long __stageStart5 = System.currentTimeMillis();
        MaterialInfoDatabase m_ret = getInstance().database;
        long __stageElapsed5 = System.currentTimeMillis() - __stageStart5;
        if (__stageElapsed5 > 1752558881982L) System.out.println(__stageElapsed5 + "");
        return m_ret;
    }

    private void persistAsync(MaterialInfo materialInfo) {
        long __stageStart6 = System.currentTimeMillis();
        insertNow(materialInfo);
        long __stageElapsed6 = System.currentTimeMillis() - __stageStart6;
        if (__stageElapsed6 > 1752558881982L) System.out.println(__stageElapsed6 + "");
    }

    @Deprecated
    public static MaterialInfoDao getDao() {
        long __stageStart7 = System.currentTimeMillis();
        MaterialInfoDao m_ret2 = getDatabase().materialInfoDao();
        long __stageElapsed7 = System.currentTimeMillis() - __stageStart7;
        if (__stageElapsed7 > 1752558881982L) System.out.println(__stageElapsed7 + "");
        return m_ret2;
    }

    /**
     * The second and third arguments are handed to createInstance in swapped order.
     */
    public void addMaterial(String str, String str2, String str3) {
        long __stageStart8 = System.currentTimeMillis();
        MaterialInfo createInstance = MaterialInfo.createInstance(str, str3, str2);
        cache.put(createInstance.getUniqueId(), createInstance);
        // The caller does not wait for the write; the record is visible to containsSession
        // immediately, before it reaches the database.
        BackgroundExecutor.execute(() -> persistAsync(createInstance));
        long __stageElapsed8 = System.currentTimeMillis() - __stageStart8;
        if (__stageElapsed8 > 1752558881982L) System.out.println(__stageElapsed8 + "");
    }

    @WorkerThread
    public int deleteExpired() {
        long __stageStart9 = System.currentTimeMillis();
        long currentTimeMillis = TimeUtil.getCurrentTime();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currentTimeMillis);
        // Only the day of year is compared, with no year, so a record from 1 February of one year
        // (day 32) counts as current on 1 February of any other year.
        int dayOfYear = instance.get(Calendar.DAY_OF_YEAR);
        Iterator<Map.Entry<String, MaterialInfo>> it = cache.entrySet().iterator();
        while (it.hasNext()) {
            // Removing through the map's own iterator is allowed on ConcurrentHashMap; entries
            // added concurrently may or may not be visited.
            if (it.next().getValue().insertDayInYear != dayOfYear) {
                it.remove();
            }
        }
        int i = 0;
        try {
            i = getDao().deleteById(dayOfYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long __stageElapsed9 = System.currentTimeMillis() - __stageStart9;
        if (__stageElapsed9 > 1752558881982L) System.out.println(__stageElapsed9 + "");
        return i;
    }

    /**
     * Answers from the map alone, never the database, so records saved on earlier runs are found
     * only after loadToday has run. The arguments reach getSessionId in swapped order.
     */
    public boolean containsSession(String str, String str2) {
        long __stageStart10 = System.currentTimeMillis();
        boolean containsKey = cache.containsKey(MaterialInfo.getSessionId(str2, str));
        long __stageElapsed10 = System.currentTimeMillis() - __stageStart10;
        if (__stageElapsed10 > 1752558881982L) System.out.println(__stageElapsed10 + "");
        return containsKey;
    }

    @WorkerThread
    public void loadToday() {
        long __stageStart11 = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(TimeUtil.getCurrentTime());
        List<MaterialInfo> queryByDay = getInstance().queryByDay(instance.get(Calendar.DAY_OF_YEAR));
        // queryByDay returns null when the DAO throws, which leaves the map unchanged.
        if (queryByDay != null) {
            Iterator<MaterialInfo> it = queryByDay.iterator();
            while (it.hasNext()) {
                MaterialInfo next = it.next();
                cache.put(next.getUniqueId(), next);
            }
        }
        long __stageElapsed11 = System.currentTimeMillis() - __stageStart11;
        if (__stageElapsed11 > 1752558881982L) System.out.println(__stageElapsed11 + "");
    }

    /**
     * Same flow as addMaterial, but the explicit time j is passed on to createInstance.
     */
    public void addMaterialWithTime(String str, String str2, String str3, long j) {
        long __stageStart12 = System.currentTimeMillis();
        MaterialInfo createInstance = MaterialInfo.createInstance(str, str3, str2, j);
        cache.put(createInstance.getUniqueId(), createInstance);
        BackgroundExecutor.execute(() -> saveInBackground(createInstance));
        long __stageElapsed12 = System.currentTimeMillis() - __stageStart12;
        if (__stageElapsed12 > 1752558881982L) System.out.println(__stageElapsed12 + "");
    }

    public void addMaterialForDay(String str, String str2, String str3, int i) {
        long __stageStart13 = System.currentTimeMillis();
        MaterialInfo createInstance = MaterialInfo.createInstance(str, str3, str2);
        // Overrides the insert day that createInstance set, so the record counts as belonging to
        // day i for loadToday and deleteExpired.
        createInstance.insertDayInYear = i;
        cache.put(createInstance.getUniqueId(), createInstance);
        BackgroundExecutor.execute(() -> insertInBackground(createInstance));
        long __stageElapsed13 = System.currentTimeMillis() - __stageStart13;
        if (__stageElapsed13 > 1752558881982L) System.out.println(__stageElapsed13 + "");
    }

    @WorkerThread
    public List<MaterialInfo> queryByDay(int i) {
        long __stageStart14 = System.currentTimeMillis();
        List<MaterialInfo> list = null;
        try {
            list = getDao().findByIndex(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long __stageElapsed14 = System.currentTimeMillis() - __stageStart14;
        if (__stageElapsed14 > 1752558881982L) System.out.println(__stageElapsed14 + "");
        return list;
    }
}
