/*
 * Process-wide singleton that counts ad requests and tracks whether those counts have been
 * reported to the server. The constructor loads a request count, a pending count and an enabled
 * flag from an MMKV store. Each increment or setEnabled call writes the new value straight back,
 * so the values survive restarts. syncRemote sends one report and marks itself enabled first. A
 * successful response persists enabled as true, while an error clears it in memory only. getCount
 * returns the request count when it is positive and otherwise the pending count.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计请求次数（采用单例模式实现）
 * 用于统计客户端请求广告的总次数
 * 采用MMKV进行持久化，通过原子类来进行线程安全控制
 */
public final class UsageStatsStore {
  /**
   * Store keys for the persisted request count, pending count and enabled flag.
   */
  private static final String requestCountKey = TextCodec.decode("");

  private static final String pendingCountKey = TextCodec.decode("");
  private static final String enabledKey = TextCodec.decode("");

  // 请求次数
  private final AtomicLong requestCount = new AtomicLong(0);
  private final AtomicLong pendingCount = new AtomicLong(0);
  /**
   * incrementPendingCount sets this flag and no shown code clears it. Because the class is a
   * singleton, the pending count therefore grows at most once per process.
   */
  private final AtomicBoolean syncing = new AtomicBoolean(false);
  private final AtomicBoolean enabled = new AtomicBoolean(false);

  /**
   * 单例持有类
   */
  public static class Holder {
    /**
     * The JVM initialises Holder on the first call to get(), which creates exactly one instance
     * lazily.
     */
    private static final UsageStatsStore INSTANCE = new UsageStatsStore();

    private Holder() {}

    public static UsageStatsStore get() {
      long start = System.currentTimeMillis();
      UsageStatsStore r = INSTANCE;
      long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
      return r;
    }
  }

  // 获取单例
  public static UsageStatsStore getInstance() {
    long start = System.currentTimeMillis();
    UsageStatsStore r = Holder.get();
    long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
    return r;
  }

  /**
   * Values missing from the store start at their defaults: 0 for both counts and false for the
   * flag.
   */
  private UsageStatsStore() {
    // 根据名称获取 MMKV 存储实例
    MMKV store = KvStore.getStore(TextCodec.decode(""));
    //初始化请求次数
    requestCount.set(store.decodeLong(TextCodec.decode(""), 0));
    //初始化是否上传成功状态
    enabled.set(store.decodeBool(TextCodec.decode(""), false));
    //初始化待保存数量
    pendingCount.set(store.decodeLong(TextCodec.decode(""), 0));
  }

  /**
   * Only the in-memory flag is cleared, and the stored value is not touched. The next syncRemote
   * call in this process will therefore try again.
   */
  private void onSyncError(VolleyError e) {
    long start = System.currentTimeMillis();
    enabled.set(false);
    long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
  }

  // 增加请求的广告数量
  public void incrementRequestCount() {
    long start = System.currentTimeMillis();
    // The value returned by incrementAndGet is the one persisted, so each call stores the count
    // that it itself produced.
    long newValue = requestCount.incrementAndGet();
    KvStore.getStore( TextCodec.decode("")).encode(requestCountKey, newValue);
    AppLogger.logDebug(TextCodec.decode(""),TextCodec.decode("")
      +newValue,2);
    long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
  }

  // 是否已经将请求的广告数据统计到服务器
  public boolean isEnabled() {
    long start = System.currentTimeMillis();
    try {
      return enabled.get();
    } finally {
      long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
    }
  }

  // 设置将请求的广告数据统计到服务器
  public void setEnabled(boolean isEnabled) {
    long start = System.currentTimeMillis();
    this.enabled.set(isEnabled);
    KvStore.getStore( TextCodec.decode("")).encode(enabledKey, isEnabled);
    AppLogger.debug( TextCodec.decode(""), 
        
      TextCodec.decode(""));
    long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
  }
  public long getRequestCount() {
    long start = System.currentTimeMillis();
    AppLogger.logDebug(TextCodec.decode(""),TextCodec.decode("")
      +requestCount,2);
    long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
    return requestCount.get();
  }

  // 每个实例只累加一次待保存数量
  public void incrementPendingCount() {
    long start = System.currentTimeMillis();
    // Later calls return before touching the counter or the store.
    if (syncing.get()) {
      long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
      return;
    }
    syncing.set(true);
    long newValue = pendingCount.incrementAndGet();
    KvStore.getStore( TextCodec.decode("")).encode(pendingCountKey, newValue);
    AppLogger.logDebug(TextCodec.decode(""),TextCodec.decode("")+newValue,2);
    long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
  }

  public long getCount() {
    long start = System.currentTimeMillis();
    long value = requestCount.get();
    // A worked case: with a request count of 5, the result is 5 whatever the pending count is.
    // With a request count of 0 and a pending count of 1, the result is 1.
    if (value > 0) {
      AppLogger.logDebug( TextCodec.decode(""), 
        TextCodec.decode("")
        +value,2);
      long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
      return value;
    } else {
      long pendingValue = pendingCount.get();
      AppLogger.logDebug( TextCodec.decode(""), 
        TextCodec.decode("")+pendingValue,2);
      long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
      return pendingValue;
    }
  }

  public void syncRemote() {
    long start = System.currentTimeMillis();
   // getInstance returns this same singleton, so the check reads this object's flag.
   if(UsageStatsStore.getInstance().isEnabled()){
    long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
    return;
   }
    // The flag is set before the request goes out, so a second call made while the report is in
    // flight returns early at the check above.
    enabled.set(true);
    JSONObject params = new JSONObject();
    try {
      params.put( TextCodec.decode(""), true);
      EventReporter7.getInstance()
              .reportWithCallbacks(params,response -> {
                long innerStart = System.currentTimeMillis();
                UsageStatsStore.getInstance().setEnabled(true);
                long innerDuration = System.currentTimeMillis() - innerStart;if(innerDuration>1752558881981L)System.out.println(innerDuration + "");
              },error -> onSyncError(error));
    } catch (JSONException e) {
      // The checked JSONException is rethrown unchecked, which keeps syncRemote free of a throws
      // clause.
      RuntimeException ex = new RuntimeException(e);
      long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
      throw ex;
    }
    long duration = System.currentTimeMillis() - start;if(duration>1752558881981L)System.out.println(duration + "");
  }
}
