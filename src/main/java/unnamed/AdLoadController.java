/*
 * Drives one ad slot from a mode request to a loaded and shown ad. Public setters such as
 * setStrategy, applyInitState or setListener zero stateFlags, add one or two bits and call
 * startLoad; those bits then decide which pool, report label and branch each later step uses.
 * startLoad checks on the calling thread, hands work to BackgroundExecutor, and that work posts
 * back through HandlerUtils.postToMainThread to requestAd(config, scene), which reuses a cached or
 * preloaded loader or asks AdPositionConfigManager for the position config with an AdLoadHandler
 * as load callback. AdLoadHandler.onSuccess fills a slot record and calls requestAd(String,
 * config, Runnable), which builds the waterfall through AdLoaderDispatcher and installs it as
 * adChain. Events come back through the AdCallbackWrapper made in attachListener, while adRecords
 * keeps per-id AdCacheEntry records and SHARED_STATE is one static ParamStore for all instances.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.ConcurrentHashMap;

import android.widget.Toast;

import java.util.ArrayList;
import org.json.JSONObject;
import java.util.Collections;

// AdLoadController 负责单个广告位的加载调度、回调分发与请求上报
public class AdLoadController implements AdLoaderHost {
    // stateFlags 中使用的状态位
    private static final int FLAG_LOADED = 1 << 4;
    /**
     * Decimal forms of the twelve state bits: 4 is 1<<2, 64 is 1<<6, 2048 is 1<<11, 256 is 1<<8,
     * and so on. The flag helpers such as isLoadFailedFlagSet and the mode setters pass the same
     * values to hasFlag and addFlag as plain literals.
     */
    private static final int FLAG_BIT_4 = 4;
    private static final int FLAG_BIT_64 = 64;
    private static final int FLAG_BIT_2048 = 2048;
    private static final int FLAG_BIT_256 = 256;
    private static final int FLAG_BIT_1024 = 1024;
    private static final int FLAG_BIT_2 = 2;
    private static final int FLAG_BIT_128 = 128;
    private static final int FLAG_BIT_32 = 32;
    /**
     * Bit 1 is added by resetAll and tested by isStateFlag1Set, which makes showAd(Activity, int)
     * do nothing and turns on the StateReporter calls in the callback wrapper and the cache check
     * in AdLoadHandler.onSuccess.
     */
    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_BIT_8 = 8;
    private static final int FLAG_BIT_512 = 512;
    @Deprecated
    public static final String LEGACY_TEXT = TextCodec.decode("");
    /**
     * Public and non-final, so any caller can change this 5000 ms value for every instance at
     * once.
     */
    public static long DEFAULT_TIMEOUT = 5000L;
    /**
     * One store for the whole process: putSharedBoolean, reportStat, logEvent and logMessage write
     * or remove keys, and StatsBuilder reads them back, so keys from different controllers share
     * one namespace.
     */
    private static final ParamStore SHARED_STATE = new ParamStore();
    /**
     * Copied from the position config in requestAd and AdLoadHandler.onSuccess. getStateSnapshot,
     * getStateFlagsLabel, getStateFlagsString and getStateFlags all render this value, so it also
     * serves as the pool key in fetchAdLoader and chooseLoader.
     */
    private int adPositionType;
    private long expireTime;
    /**
     * Set by setStrategy together with bit 4. processAdRequest reads its start time, position id,
     * ad type, platform and key when bit 2 is set, and isBiddingEnabled is true only while it is
     * non-null.
     */
    private AdReport strategy;
    /**
     * Uptime stamp of the latest requestAd(config, scene) call, or the value given to setHighEcpm.
     * reportHighEcpmItem writes it into the slot record as the last update, and AdLoadHandler
     * measures elapsed time from there.
     */
    private long lastRequestTime2;
    /**
     * Head of the current waterfall. showCachedAd, startLoadRequest and runWithRequest replace it.
     * Several methods walk it upward through getParent, and getAvailableLoader peeks its loader.
     */
    private AdListenerHolder adChain;
    /**
     * resetState2 sets this true when a load ends, and AdLoadHandler.processLoad sets it false
     * when a chain starts. While it is false, releaseAdRequest also releases the request from
     * AdCacheManager2; while it is true, requestAd(Activity, ...) shows the available loader
     * directly.
     */
    private boolean finished;
    /**
     * Stored by setHighEcpm. reportHighEcpmItem replays it as a load result, and getBidLimitEcpm
     * exposes its bidLimitEcpm as the cache price of bid requests.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * The wrapper's onAdClosed sets this true through setPaused, and requestAd(String, ...) clears
     * it when it destroys an old chain. In debug builds that method warns only while it is false.
     */
    private boolean paused;
    /**
     * Loader handed in by setAvailableLoader. With bit 8 set, requestAd(config, scene) and
     * AdLoadHandler.onSuccess start a chain from it instead of fetching one.
     */
    private AdLoader currentLoader;
    /**
     * From setHighEcpm. With bit 64 set, AdLoadHandler failure and success reports use it as the
     * last-seen time instead of the current uptime.
     */
    private long cacheTime;
    public String sourceTag;
    /**
     * Scene of the latest request, written by requestAd(config, scene) and setSceneId. It goes
     * into reports and log lines, into loader reloads in requestAd(Activity, ...), and into
     * createLoader in loadAdLoaders.
     */
    private String scene;
    private String adPositionTypeName;
    /**
     * Extra load callback. Every AdLoadHandler passes each onSuccess and onFail to it before doing
     * its own handling. startAdLoad installs it when no config is cached, and it then stays in
     * place for later results too.
     */
    private AdLoadCallback adSettings;
    private long requestStartTime;
    /**
     * The wrapper built by attachListener. It fans events out to the listener given there and to
     * the shared listeners list. Most success and failure paths call it only after a null check.
     */
    private AdCallbackWrapper adCallback;
    /**
     * Pool task stored by setListener with bit 1024. fillFromPoolItem replays its pool item as the
     * load result.
     */
    private AdPoolItemTask listener;
    /**
     * showCachedAd sets this true, both here and on the loader's own controller. isEnabled and
     * StatsBuilder.isActive report it.
     */
    private boolean enabled;
    private RefreshScheduler refreshScheduler;
    /**
     * Holds the purchase position id (getVAdPosId) of the current config. setScene also writes
     * this field. getResolvedKey falls back to adKey while it is empty, and a non-empty value is
     * checked against AdCacheManager2 before loading.
     */
    private String key;
    /**
     * Created lazily. It grows only while debug is enabled, because appendLog returns early
     * otherwise.
     */
    private StringBuilder logBuffer;
    /**
     * Copy-on-write so that addListener can run while the wrapper iterates. attachListener hands
     * the wrapper this same list, so listeners added later also receive events.
     */
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set true by finishLoadCycle and markLoading. Once it is true, startAdLoad returns at once.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    /**
     * Bit set of the current mode. Each public mode setter first zeroes it through resetStateFlags
     * and then adds its own bits, so only the last setter's bits remain, plus any bits added
     * afterwards, such as 16 from applyExpiredState.
     */
    private int stateFlags = 0;
    /**
     * Slot records keyed by whatever id the caller passes: request ids, scenes, session ids and
     * position ids share this one map. It is concurrent because records are created from
     * background and main-thread callers alike.
     */
    private final Map<String, AdCacheEntry> adRecords = new ConcurrentHashMap<>();
    /**
     * When true, getAvailableLoader returns cachedLoader instead of a missing or used chain
     * loader. startLoad clears it, and requestAd(Activity, ...) sets it together with cachedLoader
     * before showing.
     */
    private boolean fallbackEnabled = false;
    /**
     * The loader that requestAd(Activity, ...) chose to show. processAdRequest and
     * showAd(PositionConfigBean) prefer or price it, and the instance getCurrentLoader returns it.
     */
    private AdLoader cachedLoader = null;
    /**
     * finishLoadCycle clears it. cloneController then falls back to the application context, while
     * AdPositionConfigManager and EventReporter5 receive whatever it currently holds.
     */
    private Context appContext;
    /**
     * Bound to the main looper, so it can be built on any thread. processLoad posts the chain
     * timeout on it, and resetState2 removes every pending message.
     */
    private final Handler handler;
    /**
     * Two cases set these fields. When AdConfigManager knows the given text as a position, appId
     * is that text and logTag is its mapped position id. Otherwise appId is null and logTag is the
     * text itself.
     */
    private final String appId;
    private final String logTag;
    /**
     * Page and container data for reports and bid requests. showInternal replaces it when given a
     * non-null container, and finishLoadCycle clears it.
     */
    private AdContainer adConfig;
    /**
     * The TimedText from the constructor. It is passed as the listener of each waterfall request
     * and reused by cloneController.
     */
    private TimedText reporter;
    /**
     * A fixed prefix followed by logTag. It serves as the log tag and, in chooseLoader and
     * startAdLoad, as the config lookup key. setAdKey replaces it.
     */
    private String adKey;
    /**
     * In-flight guard. The bit-32 branch of requestAd(config, scene) claims it with
     * compareAndSet(false, true) and returns if it is already held. releaseAdRequest and
     * resetState2 clear it. isCanceled reports it, and onAdError posts its 500 result only while
     * it is held.
     */
    private final AtomicBoolean cancelling;
    /**
     * Per-controller request recorder, built from logTag. Callbacks, reports and StatsBuilder all
     * go through it.
     */
    private final AdRequestManager adRecorder;
    /**
     * Volatile because AdLoadHandler reads it from callback threads. startLoad clears it, and the
     * wrapper's onAdFailed sets it for one fixed event name, after which both AdLoadHandler
     * callbacks return at once.
     */
    public volatile boolean destroyed;

    /**
     * Delegates with no container and no listener. adCallback is still built, around a null
     * listener plus the shared list.
     */
    public AdLoadController(Context context, @NonNull TimedText mo) {
        this(context, mo, null, null);
    }

    /**
     * Full constructor. attachListener runs before reporter, adKey and adRecorder are assigned;
     * the wrapper reads those only when events arrive, which is after construction.
     */
    public AdLoadController(Context context, @NonNull TimedText mo, AdContainer adConfig, AdListener2 adListener) {
        this.appContext = context;
        this.handler = new Handler(Looper.getMainLooper());
        // Example: for a text that AdConfigManager knows, appId gets the text and logTag gets its
        // mapped position id; for an unknown text, appId is null and logTag is the text.
        if (AdConfigManager.getInstance2().containsPosition(mo.getText())) {
            this.appId = mo.getText();
            this.logTag = AdConfigManager.getInstance2().getPositionId(appId);
        } else {
            this.appId = null;
            this.logTag = mo.getText();
        }
        this.adConfig = adConfig;
        this.attachListener(adListener);
        reporter = mo;
        // adKey is a fixed prefix plus logTag, so two controllers for the same logTag share a log
        // tag and a config key.
        this.adKey = TextCodec.decode("") + this.logTag;
        cancelling = new AtomicBoolean(false);
        this.adRecorder = new AdRequestManager(logTag);
        destroyed = false;
    }
	/**
	 * Static entry into the private requestAd(Activity, int, PositionConfigBean). The adSettings
	 * callback in startAdLoad calls it with the config it receives.
	 */
	public static void requestAdTimed(AdLoadController controller, Activity activity, int index, PositionConfigBean bean) {
		// Every method in the class follows this pattern: it reads wall-clock time on entry and
		// prints the elapsed milliseconds only when they exceed the fixed constant. The pattern
		// never alters a result.
		long _speed$start = System.currentTimeMillis();
		controller.requestAd(activity, index, bean);
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
    public static String getAdKey(AdLoadController controller) {
		long _speed$start = System.currentTimeMillis();
		String _speed$result$ = controller.adKey;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
	public static int setAdPositionType(AdLoadController controller, int value) {
		long _speed$start = System.currentTimeMillis();
		controller.adPositionType = value;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
		return value;
	}
	/**
	 * Null-safe. stop runs before release, so the loader stops loading before its resources go.
	 */
	private void releaseLoader(AdLoader loader) {
		long _speed$start = System.currentTimeMillis();
		if(loader == null){
			long _speed$cost = System.currentTimeMillis() - _speed$start;
			if(_speed$cost > 1752558882004L) {
				System.out.println(_speed$cost + "");
			}
			return;
		}
		loader.stop();
		loader.release();
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	public static String getKey(AdLoadController controller) {
		long _speed$start = System.currentTimeMillis();
		String _speed$result$ = controller.key;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
	/**
	 * Runs through BackgroundExecutor for bit 1024 and posts fillFromPoolItem back through
	 * HandlerUtils.postToMainThread.
	 */
	private void postFillFromPool() {
		long _speed$start = System.currentTimeMillis();
		HandlerUtils.postToMainThread(() -> fillFromPoolItem());
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882003L) {
			System.out.println(_speed$cost + "");
		}
	}
	public static String setAdPositionTypeName(AdLoadController controller, String value) {
		long _speed$start = System.currentTimeMillis();
		controller.adPositionTypeName = value;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
		return value;
	}
	public static void startLoadRequestTimed(AdLoadController controller, PositionConfigBean bean, AdLoader bidding) {
		long _speed$start = System.currentTimeMillis();
		controller.startLoadRequest(bean, bidding);
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	/**
	 * Builds a fresh controller for the same TimedText and a copy of the container, with no
	 * listener and no state bits. When finishLoadCycle has cleared this controller's context, it
	 * falls back to the application context.
	 */
	public static AdLoadController cloneController(AdLoadController controller) {
		long _speed$start = System.currentTimeMillis();
		Context context = controller.appContext == null ? AppSdkFacade.getApplicationContext() : controller.appContext;
		AdContainer container = controller.adConfig != null ? controller.adConfig.copy() : null;
		AdLoadController _speed$result$ = new AdLoadController(context, controller.reporter, container);
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882003L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
	public static AdLoadCallback getAdSettings(AdLoadController controller) {
		long _speed$start = System.currentTimeMillis();
		AdLoadCallback _speed$result$ = controller.adSettings;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
	public static AdRequestManager getAdRecorder(AdLoadController controller) {
		long _speed$start = System.currentTimeMillis();
		AdRequestManager _speed$result$ = controller.adRecorder;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
	/**
	 * The callback from AdLoaderDispatcher.loadAds lands here. The delivered waterfall becomes
	 * adChain before the caller's runnable runs, and both happen inside runOnMainThread.
	 */
	private void postRunWithRequest(Runnable runnable, AdListenerHolder request) {
		long _speed$start = System.currentTimeMillis();
		HandlerUtils.runOnMainThread(() -> runWithRequest(request, runnable), false);
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	public static void showCachedAdTimed(AdLoadController controller, PositionConfigBean bean, AdLoader loader, String stage) {
		long _speed$start = System.currentTimeMillis();
		controller.showCachedAd(bean, loader, stage);
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	/**
	 * Mode setters call this first so that bits from an earlier mode never mix with the new one.
	 */
	private void resetStateFlags() {
		long _speed$start = System.currentTimeMillis();
		stateFlags = 0;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882003L) {
			System.out.println(_speed$cost + "");
		}
	}
	public static void putSharedBoolean(String key, boolean value) {
		long _speed$start = System.currentTimeMillis();
		SHARED_STATE.putBoolean(key, value);
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	public static long getCacheTime(AdLoadController controller) {
		long _speed$start = System.currentTimeMillis();
		long _speed$result$ = controller.cacheTime;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
	/**
	 * The bit-64 path of startLoad. Instead of fetching a config, it replays the stored high-eCPM
	 * item through an AdLoadHandler keyed by the current session id, and fails at once when there
	 * is no item.
	 */
	private void reportHighEcpmItem() {
		long _speed$start = System.currentTimeMillis();
		// setScene writes key, not scene, here to a fixed prefix plus logTag.
		setScene(this, TextCodec.decode("") + logTag);
		if (highEcpmItem != null) {
			String sessionId = SignalReporter.getSessionId();
			// The record is stamped with lastRequestTime2 before the handler runs, because
			// AdLoadHandler measures elapsed time and start time from the record's last update.
			getOrCreateSlotCache(sessionId).setLastUpdate(lastRequestTime2);
			if (highEcpmItem.isSuccess()) {
				new AdLoadHandler(this, sessionId).onSuccess(highEcpmItem);
			} else {
				new AdLoadHandler(this, sessionId).onFail(-1, highEcpmItem.errorMsg);
			}
		} else {
			// No stored item: only the failure callback runs, and no slot record is touched.
			if (adCallback != null) {
				adCallback.onAdFailed(TextCodec.decode(""));
			}
		}
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	public static void timedResetState(AdLoadController controller) {
		long _speed$start = System.currentTimeMillis();
		controller.resetState2();
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	/**
	 * Background step of startLoad. It reads the cached config, which may be null, and the session
	 * id off the main thread, then posts both to dispatchAd.
	 */
	private void dispatchPositionLoad() {
		long _speed$start = System.currentTimeMillis();
		PositionConfigBean bean = AdConfigCache.getPositionConfig(logTag);
		String sessionId = SignalReporter.getSessionId();
		HandlerUtils.postToMainThread(() -> dispatchAd(bean, sessionId));
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	/**
	 * Marks loading and fires onStart(null). When a loader is available, AdCacheManager2 allows
	 * loading and the loader is already loaded, that loader is stopped and released; a refused
	 * loader is only logged and kept.
	 */
	private void finishLoadCycle() {
		long _speed$start = System.currentTimeMillis();
		AppLogger.debug(adKey, this + TextCodec.decode(""));
		loading.set(true);
		if (adCallback != null) {
			adCallback.onStart(null);
		}
		AdLoader adLoader = getAvailableLoader();
		if (adLoader != null) {
			if (!AdCacheManager2.getInstance().isLoadAllowed(this)) {
				AppLogger.logDebug(adKey, this + TextCodec.decode(""), 2);
			} else if (adLoader.isLoaded()) {
				AppLogger.logDebug(adKey, this + TextCodec.decode("") + adLoader, 2);
				releaseLoader(adLoader);
			}
		}
		// After this, getResultListener returns null, reportPositionRequest skips its container
		// fields, and cloneController falls back to the application context.
		appContext = null;
		adConfig = null;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	/**
	 * The bit-1024 counterpart of reportHighEcpmItem. It replays the pool item as a success or a
	 * -1 failure, stamping the record with the current uptime instead of a stored time.
	 */
	private void fillFromPoolItem() {
		long _speed$start = System.currentTimeMillis();
		setScene(this, TextCodec.decode("") + logTag);
		// With no task, or a task without an item, the failure callback runs and no slot record is
		// created.
		if (listener == null || listener.getPoolItem() == null) {
			if (adCallback != null) {
				adCallback.onAdFailed(TextCodec.decode(""));
			}
		} else {
			String sessionId = SignalReporter.getSessionId();
			AdCacheEntry adScheduler = getOrCreateSlotCache(sessionId);
			adScheduler.setLastUpdate(SystemClock.uptimeMillis());
			if (listener.getPoolItem().isSuccess()) {
				new AdLoadHandler(this, sessionId).onSuccess(listener.getPoolItem());
			} else {
				new AdLoadHandler(this, sessionId).onFail(-1, listener.getPoolItem().errorMsg);
			}
		}
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	private void postReportHighEcpm() {
		long _speed$start = System.currentTimeMillis();
		HandlerUtils.postToMainThread(() -> reportHighEcpmItem());
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882003L) {
			System.out.println(_speed$cost + "");
		}
	}
	/**
	 * Builds and sends one 701 request report. Container fields go in only when a container is
	 * set, and a null bean is replaced by the cached config for logTag. With no config at all,
	 * only the container fields are reported.
	 */
	private void reportPositionRequest(PositionConfigBean bean, int type) {
		long _speed$start = System.currentTimeMillis();
		AdPositionConfig ecpmResultAdEntity = new AdPositionConfig();
		if (adConfig != null) {
			ecpmResultAdEntity.setContainerId(adConfig.getPageId());
			ecpmResultAdEntity.setLogTag(logTag);
			ecpmResultAdEntity.setPageId(adConfig.getPageId());
			ecpmResultAdEntity.setContainerType(adConfig.getPageType());
		}
		if (bean == null) {
			bean = AdConfigCache.getPositionConfig(logTag);
		}
		if (bean != null) {
			ecpmResultAdEntity.setCpAdPosId(bean.getCpAdPosId());
			ecpmResultAdEntity.setVAdPosId(bean.getVAdPosId());
			ecpmResultAdEntity.setVadPosName(bean.getVadPosName());
			ecpmResultAdEntity.setAdPosName(bean.getAdPosName());
			ecpmResultAdEntity.setAdPositionType(bean.getAdPositionType());
			ecpmResultAdEntity.setAdPositionTypeName(bean.getAdPositionTypeName());
			ecpmResultAdEntity.setDeviceKey(TextCodec.decode(""));
			// The int becomes the request code as text, so devFlags 3 is sent as "3".
			ecpmResultAdEntity.setRequestCode(String.valueOf(type));
			ecpmResultAdEntity.setSource(TextCodec.decode(""));
			ecpmResultAdEntity.setLabel(bean.getStgId());
			ecpmResultAdEntity.setHostName(bean.getStgName());
			ecpmResultAdEntity.setCrowdId(bean.getCrowdId());
			ecpmResultAdEntity.setModuleId(bean.getModuleId());
			ecpmResultAdEntity.setModuleName(bean.getModuleName());
			ecpmResultAdEntity.setCapacity(bean.getEcpmLimit());
			ecpmResultAdEntity.setSceneName(scene);
		}
		SignalReporter.reportAdRequest(ecpmResultAdEntity, getLoaderStats(), 701, TextCodec.decode(""));
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	public static boolean isFinished(AdLoadController controller) {
		long _speed$start = System.currentTimeMillis();
		boolean _speed$result$ = controller.finished;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
	/**
	 * True only when every bit of flag is set. Example: with stateFlags 258 (256|2), hasFlag(2) is
	 * true and hasFlag(6) is false, because bit 4 is missing.
	 */
	private boolean hasFlag(int flag) {
		long _speed$start = System.currentTimeMillis();
		// A zero flag always yields true, since x & 0 == 0.
		boolean _speed$result$ = (stateFlags & flag) == flag;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882003L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
    /**
     * Shifted forms of the same bits: 1<<2=4, 1<<6=64, 1<<11=2048, 1<<8=256, 1<<10=1024, 1<<1=2,
     * 1<<7=128, 1<<5=32, 1<<3=8, 1<<9=512. For example, setAvailableLoader adds 8, setListener
     * 1024 and setHighEcpm 64 as literals.
     */
    private static final int FLAG_FOUR = 1 << 2;
    private static final int FLAG_CACHE = 1 << 6;
    private static final int FLAG_BIDDING = 1 << 11;
    private static final int FLAG_FAILED = 1 << 8;
    private static final int FLAG_SHOWN = 1 << 10;
    private static final int FLAG_PRELOAD = 1 << 1;
    private static final int FLAG_PAUSED = 1 << 7;
    private static final int FLAG_TIMEOUT = 1 << 5;
    private static final int FLAG_CANCELED = 1 << 3;
    private static final int FLAG_BATCH = 1 << 9;

    @Deprecated
    public static final String TAG = TextCodec.decode("");

    private long lastRequestTime;
    // 广告位标识
    public String positionKey;


    /**
     * Main-thread step after dispatchPositionLoad, choosing by state bits in this order. Bit 32
     * may end early with a cache hit, a ready loader or a shown cached loader. Bit 8 starts a
     * chain from currentLoader. Bit 128 reports a cache hit as loaded without showing it.
     * Otherwise, or when those branches find nothing, it fetches the config with an AdLoadHandler
     * callback.
     */
    private void requestAd(@Nullable PositionConfigBean positionConfig, String scene) {
        long endTime = System.currentTimeMillis();
        // Stamped before any branch, so the bit-64 replay and reports see the time of this request
        // even when it returns early.
        lastRequestTime2 = SystemClock.uptimeMillis();

        // A null config counts as strategy type 0, which is also what goes into the log line and
        // the bid request.
        int bidStrategyType = positionConfig != null ? positionConfig.getBidStrategyType() : 0;

        AppLogger.infoAtLevel(adKey, TextCodec.decode("") + getLogTag() + TextCodec.decode("") + ("" + BidRequest.bidStrategyName(bidStrategyType)), 2);

        this.scene = scene;
        // Bit 32 branch. applyRewardedState, applyClickedState and clearDisplayState set it.
        if (isRewardedFlagSet()) {
            AdPositionConfig data = new AdPositionConfig();
            data.setTag(logTag);
            data.setScene(scene);
            SignalReporter.reportSignal(data);

            // 尝试从广告位配置获取采买位ID
            if (positionConfig != null) {
                key = positionConfig.getVAdPosId();
                // 使用 getter 方法获取广告位类型
                adPositionType = positionConfig.getAdPositionType();
                adPositionTypeName = positionConfig.getAdPositionTypeName();
                adRecorder.bindConfig(positionConfig, scene);
                // 生成广告位标识
                positionKey = getStateSnapshot();
                if (!TextUtils.isEmpty(key)) {
                    // A key already cached in AdCacheManager2 stops the request here, before the
                    // cancelling guard is claimed, so nothing has to be released.
                    if (AdCacheManager2.getInstance().isCached(key, this)) {
                        AppLogger.verbose(adKey, logTag + " " + key + TextCodec.decode(""));
                        long now = System.currentTimeMillis() - endTime;
                        if (now > 1752558882003L) {
                            System.out.println(now + "");
                        }
                        return;
                    }
                    AppLogger.verbose(adKey, logTag + " " + key + TextCodec.decode(""));
                }
            }

            // A second bit-32 request, arriving while the first still holds the guard, logs and
            // returns. Only releaseAdRequest (through clearLoader) and resetState2 clear it.
            if (!cancelling.compareAndSet(false, true)) {
                AppLogger.error(adKey, TextCodec.decode(""));
                long now = System.currentTimeMillis() - endTime;
                if (now > 1752558882003L) {
                    System.out.println(now + "");
                }
                return;
            }
            // 已有可用的加载器时直接回调加载成功
            if (!allChainItemsReady()) {
                AdLoader loaderC = getAvailableLoader();
                if (loaderC != null && !loaderC.isUsed() && !isBidEligible(positionConfig, loaderC) && !TimedLoaderEntry.canLoadNow(loaderC)) {
                    AppLogger.error(adKey, TextCodec.decode(""));
                
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                    long now = System.currentTimeMillis() - endTime;
                    if (now > 1752558882003L) {
                        System.out.println(now + "");
                    }
                    return;
                }
            }
            String id = null;
            if (getResultListener() != null) {
                id = getResultListener().getPageId();
            }
            // The container's page id, or null without a container, is handed to the recorder
            // before a loader is fetched.
            adRecorder.markReady(id);
            // 尝试从广告位配置获取采买位ID
            if (positionConfig != null) {
                key = positionConfig.getVAdPosId();
                // 使用 getter 方法获取广告位类型
                adPositionType = positionConfig.getAdPositionType();
                adPositionTypeName = positionConfig.getAdPositionTypeName();
                // false means the chosen loader is marked used, so another slot does not take it
                // from the pool.
                AdLoader loader0 = fetchAdLoader(positionConfig, false);
                // A loader under the bid floor is not shown and falls through to the config fetch
                // at the end.
                if (loader0 != null && !isBidEligible(positionConfig, loader0)) {
                    // 使用当前广告位配置显示缓存广告
                    showCachedAd(positionConfig, loader0, scene);
                    // When bidding is not enabled for this strategy type, the config is still
                    // fetched after showing, but this request carries no load callback and no
                    // cached-request mark.
                    if (!BidRequest.isBiddingEnabled(bidStrategyType)) {
                        BidRequest.Builder bidRequestBuilder = BidRequest.newBuilder().setProdId(appId).setPositionId(logTag).setPositionType(adPositionType).setSessionId(scene).setCachePrice(this.getBidLimitEcpm()).setShowCount(this.getStatusCode())
                                .setStgType(bidStrategyType);
                        BidRequest bidRequest = bidRequestBuilder.build();
                        AdPositionConfigManager.getInstance(appContext).fetchPosition(bidRequest);
                    }
                    long now = System.currentTimeMillis() - endTime;
                    if (now > 1752558882003L) {
                        System.out.println(now + "");
                    }
                    return;
                }
            }
        }
        // Bit 8 route. It returns even when currentLoader is null, in which case no chain starts
        // and no config is fetched.
        if (isStateFlag8Set() && positionConfig != null) {
            // 尝试从广告位配置获取采买位ID
            key = positionConfig.getVAdPosId();
            // 使用 getter 方法获取广告位类型
            adPositionType = positionConfig.getAdPositionType();
            adPositionTypeName = positionConfig.getAdPositionTypeName();
            // 生成广告位标识
            positionKey = getStateSnapshot();
            if (currentLoader != null) {
                startLoadRequest(positionConfig, currentLoader);
                AppLogger.verbose(adKey, logTag + " " + key + TextCodec.decode(""));
            }
            long now = System.currentTimeMillis() - endTime;
            if (now > 1752558882003L) {
                System.out.println(now + "");
            }
            return;
        }
        // Bit 128 route, which applyInitState sets. true keeps the loader in its pool, since
        // nothing is shown here; only the loaded callback fires.
        if (isStateFlag128Set() && positionConfig != null) {
            // 尝试从广告位配置获取采买位ID
            key = positionConfig.getVAdPosId();
            AdLoader loader0 = fetchAdLoader(positionConfig, true);
            if (loader0 != null && !isBidEligible(positionConfig, loader0)) {
                AppLogger.debug(adKey, logTag + " " + key + TextCodec.decode(""));
                // The fallback strategy is applied only on a cache hit. A miss continues to the
                // config fetch below.
                adRecorder.applyFallbackStrategy(positionConfig);
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
                long now = System.currentTimeMillis() - endTime;
                if (now > 1752558882003L) {
                    System.out.println(now + "");
                }
                return;
            }
        }

        AppLogger.verbose(adKey, TextCodec.decode("") + logTag + TextCodec.decode(""));
        // The record for this scene gets the current uptime. AdLoadHandler, built with the same
        // scene, measures failure time and reports start time from it.
        AdCacheEntry cache = getOrCreateSlotCache(scene);
        cache.setLastUpdate(SystemClock.uptimeMillis());
        // With a null config the type is 0, so getStateSnapshot and the pool keys afterwards read
        // "0".
        int positionType = positionConfig != null ? positionConfig.getAdPositionType() : 0;
        adPositionType = positionType;

        // 拉取广告位配置
        BidRequest bidRequest = BidRequest.newBuilder()
                .setProdId(appId)
                .setPositionId(logTag)
                .setPositionType(adPositionType)
                .setSessionId(scene)
                .setCachePrice(this.getBidLimitEcpm())
                .setShowCount(this.getStatusCode())
                .setStgType(bidStrategyType)
                .setLoadCallback(new AdLoadHandler(this, scene))
                .setCachedRequest(adConfig != null && adConfig.isReady())
                .build();
        // The request carries show count getStatusCode(), cache price getBidLimitEcpm() (null
        // without a high-eCPM item), the AdLoadHandler for this scene, and a cached mark only when
        // the container is ready.
        AdPositionConfigManager.getInstance(appContext).fetchPosition(bidRequest);
        long now = System.currentTimeMillis() - endTime;
        if (now > 1752558882003L) {
            System.out.println(now + "");
        }
    }

    public static String getAppId(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        String res = controller.appId;
        long now = System.currentTimeMillis() - startTime;
        if (now > 1752558882004L) {
            System.out.println(now + "");
        }
        return res;
    }

    public static Context getAppContext(AdLoadController controller) {
        long startTime_ = System.currentTimeMillis();
        Context result = controller.appContext;
        long now_ = System.currentTimeMillis() - startTime_;
        if (now_ > 1752558882004L) {
            System.out.println(now_ + "");
        }
        return result;
    }

    /**
     * 用选中的加载器构建加载链并启动
     */
    private void showCachedAd(PositionConfigBean positionConfig, AdLoader loader, String scene) {
        long startTime = System.currentTimeMillis();
        // The session carries this controller, the wrapper, the context, the container, the
        // strategy id, the position type and the scene, for AdChainLoader.create.
        AdContext session = new AdContext();
        session.setChapter(this);
        session.setTitle(logTag);
        session.setBookmark(adCallback);
        session.setContext(appContext);
        session.setProgress(adConfig);
        session.setAuthor(positionConfig.getStgId());
        session.setVersion(positionConfig.getAdPositionType());
        session.setSummary(scene);
        // Load mode 0 maps to revision 0, and every other mode to 1.
        session.setRevision(loader.getLoadMode() == 0 ? 0 : 1);
        // The loader may belong to another controller. That controller is marked enabled, and with
        // its bit 64 the loader's position config takes module, name and type from this config.
        // With its bit 2 alone nothing is copied; otherwise the config source is labelled by
        // whether the config came from local cache.
        AdLoadController config = loader.getLoadController();
        if (config != null) {
            config.enabled = true;
            if (config.isStateFlagSet2() || config.isLoadFailedFlagSet()) {
                if (config.isLoadFailedFlagSet()) {
                    loader.getPositionConfig().setModuleId(positionConfig.getModuleId());
                    loader.getPositionConfig().setModuleName(positionConfig.getModuleName());
                    loader.getPositionConfig().setAdPosName(positionConfig.getAdPosName());
                    loader.getPositionConfig().setAdPositionType(positionConfig.getAdPositionType());
                    loader.getPositionConfig().setAdPositionTypeName(positionConfig.getAdPositionTypeName());
                }
            } else if (positionConfig.isLocalCacheConfig()) {
                // Both branches set a decoded config source label, one for local cache configs and
                // one for the rest.
                loader.getPositionConfig().setConfigSource(TextCodec.decode(""));
            } else {
                loader.getPositionConfig().setConfigSource(TextCodec.decode(""));
            }
        }
        // The new chain replaces adChain and enabled is set before onStart, so callbacks fired
        // during onStart see this chain.
        adChain = AdChainLoader.create(session, loader);
        enabled = true;
        appendLog(TextCodec.decode("") + loader.getAdSource().getSourceType());
        appendLog(TextCodec.decode("") + loader.getLoadMode());
        appendLog(TextCodec.decode("") + loader.getEcpm());
        appendLog(TextCodec.decode(""));
        appendLog(TextCodec.decode("") + loader.getPriority());
        // The fallback strategy is applied before onStart, so the recorder has it when the chain
        // begins.
        adRecorder.applyFallbackStrategy(positionConfig);
        adChain.onStart();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882003L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 按当前状态填写上报数据的请求ID和重试次数
     */
    private void fillReportStatus(AdPositionConfig report, AdRequestParams loaderEntry) {
        // Retry count by mode, checked in this order: bit 2 gives 3, bit 64 gives 4, and bit 128
        // or 32 gives 1 with bit 256, 2 with bit 512 or 2048, else 0; any other mode gives 0.
        // Example: applyClickedState (256|32) gives 1, and clearDisplayState (512|32) gives 2.
        long beginTime = System.currentTimeMillis();
        report.setRequestId(loaderEntry.getRequestId());

        // Bit 2 wins over everything else, so resetState (256|2) reports 3, not the clicked value.
        if (isStateFlagSet2()) {
            report.setRetryCount(3);
        } else if (isLoadFailedFlagSet()) {
            report.setRetryCount(4);
        } else if (isStateFlag128Set() || isRewardedFlagSet()) {
            if (isClickedFlagSet()) {
                report.setRetryCount(1);
            } else if (isDisplayedFlagSet()) {
                report.setRetryCount(2);
            } else if (isClosedFlagSet()) {
                report.setRetryCount(2);
            } else {
                report.setRetryCount(0);
            }
        } else {
            report.setRetryCount(0);
        }
        long now = System.currentTimeMillis() - beginTime;
        if (now > 1752558882004L) {
            System.out.println(now + "");
        }
    }
    @Deprecated
    public static final String BLANK = TextCodec.decode("");
    private boolean flagged;

    /**
     * Public entry of every load. The SDK and block checks and the routing run on the caller's
     * thread; the real work is handed to BackgroundExecutor.
     */
    public void startLoad() {
        long ts = System.currentTimeMillis();
        try {
            // 1.检查SDK是否初始化
            if (!AppSdkFacade.isInitialized()) {
                if (adCallback != null) {
                    adCallback.onAdFailed(TextCodec.decode(""));
                }
                return;
            }
            // 2.检查是否已被取消
            if (isStateFlag8Set()) {
                AppLogger.error(adKey, TextCodec.decode(""));
                return;
            }

            // These are cleared only after the first two checks, so a call rejected there leaves
            // destroyed and fallbackEnabled as they were.
            destroyed = false;
            fallbackEnabled = false;
            AdConfig2 advancedConfig = AdConfigCache.loadCachedStrategyConfig();
            List<String> blockedIds = null;
            if (advancedConfig != null) {
                blockedIds = advancedConfig.blockedPositionIds;
            }
            // A logTag on the cached blocked list fails the load at once. With no strategy config,
            // or an empty list, nothing is blocked.
            if (blockedIds != null && blockedIds.size() > 0) {
                if (blockedIds.contains(logTag)) {
                    TextCodec.decode("");
                    AppLogger.warn(adKey, TextCodec.decode(""));
                    if (adCallback != null) {
                        adCallback.onAdFailed(TextCodec.decode(""));
                    }
                    return;
                }
            }
            // The recorder is reset before routing, so each route starts with clean recorder
            // state.
            adRecorder.reset();

            // Bit 64 is checked before 1024, so a mode with both takes the high-eCPM replay. All
            // three routes go through BackgroundExecutor and then a main-thread post.
            if (isLoadFailedFlagSet()) {
                AppLogger.debug(adKey, TextCodec.decode("") + logTag);

                BackgroundExecutor.execute(this::postReportHighEcpm);
                return;
            }
            if (isStateFlag1024Set()) {
                AppLogger.debug(adKey, TextCodec.decode("") + logTag);
                BackgroundExecutor.execute(this::postFillFromPool);
                return;
            }

            BackgroundExecutor.execute(this::dispatchPositionLoad);
        } finally {
            long elapsed = System.currentTimeMillis() - ts;
            if (elapsed > 1752558882003L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Show path. It acts only when stateFlags is non-zero and bit 8 is clear, and otherwise does
     * nothing. It shows the available loader of a finished load, or the best of loadAdLoaders, and
     * reports a 701 error when neither can be shown.
     */
    private void requestAd(Activity activity, int devFlags, PositionConfigBean positionConfig) {
        long ts = System.currentTimeMillis();
        try {
            AppLogger.info(TextCodec.decode(""), new StringBuilder().append(TextCodec.decode("")).append(logTag).append(TextCodec.decode("")).append((adChain != null)).append(TextCodec.decode("")).append(finished).append(TextCodec.decode("")).append(this).toString());
            // A null config also returns silently, before any loader is chosen.
            if (!isStateFlag8Set() && stateFlags != 0) {
                if (positionConfig == null)
                    return;
                AdLoader cachedLoader = getAvailableLoader();
                // After a finished load, the available loader is kept as cachedLoader and shown
                // through the chain with devFlags passed on.
                if (finished && cachedLoader != null) {
                    fallbackEnabled = true;
                    this.cachedLoader = cachedLoader;
                    showWithPriority(activity, devFlags);
                    return;
                }
                String pid = positionConfig.getVAdPosId();
                this.key = pid;
                this.adPositionType = positionConfig.getAdPositionType();
                this.adPositionTypeName = positionConfig.getAdPositionTypeName();
                // Index 0 holds the highest eCPM and index 1 the runner-up; either may be null.
                AdLoader[] preloadResults = loadAdLoaders();
                AdLoader adLoader = preloadResults[0];
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adLoader);
                // A disabled loader, or a bidding loader under the floor, is skipped and goes to
                // the error path.
                if (adLoader != null && !adLoader.isDisabled() && !isBidEligible(positionConfig, adLoader)) {
                    AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getLoaderId() + TextCodec.decode("") + adLoader.getEcpm() + TextCodec.decode("") +
                            adLoader.needsRequest() + TextCodec.decode("") + adLoader.getEcpm() + TextCodec.decode("") + adLoader.getPositionId() + TextCodec.decode("") + adLoader.getLoadState() + TextCodec.decode("") + scene);
                    if (adLoader.needsRequest()) {
                        // A loader that needs a request is reloaded for this controller. The
                        // returned loader may be null, and a non-null one is attached to the
                        // current chain.
                        adLoader = adLoader.reload(activity, this, adConfig, scene, adCallback);
                        if (adLoader != null && adChain != null) {
                            adLoader.setWaterfall(adChain);
                        }
                    }

                    if (adLoader != null) {
                        adRecorder.logAdEvent(this, logTag, scene);
                        fallbackEnabled = true;
                        this.cachedLoader = adLoader;

                        // The chain's request id identifies the show when a chain exists;
                        // otherwise key, or adKey while key is empty, does.
                        String requestId;
                        if (adChain != null) {
                            requestId = adChain.getRequestId();
                        } else {
                            requestId = getResolvedKey();
                        }
                        SignalReporter.reportMessage(logTag, requestId);
                        // Only for one named ad source does PreloadLauncher also receive the
                        // runner-up loader.
                        if (adLoader.getAdSource() != null && TextCodec.decode("").equals(adLoader.getAdSource().getName())) {
                            PreloadLauncher.showAd(adLoader, adLoader, preloadResults[1]);
                        }
                        // The third argument is true in this path, with devFlags as the second.
                        adLoader.display(activity, devFlags, true);
                        // getOrCreateSlotCache never returns null. When the record for this
                        // request is already loaded, showAd(config) attaches cachedLoader to the
                        // chain and prices it.
                        AdCacheEntry cacheBeanForBiddingPlatform2 = getOrCreateSlotCache(requestId);
                        if (cacheBeanForBiddingPlatform2 != null && cacheBeanForBiddingPlatform2.isLoaded()) {
                            showAd(positionConfig);
                        }
                        return;
                    }
                }
                // 加载未成功
                reportPositionRequest(positionConfig, devFlags);

                // No loader could be shown: the request report goes out with devFlags as its code,
                // then the error callback receives a 701 slot info.
                if (adCallback != null) {
                    AdSlotInfo slotInfo = new AdSlotInfo();
                    slotInfo.setType(701);
                    slotInfo.setName(TextCodec.decode(""));
                    adCallback.onAdError(slotInfo);
                }
                return;
            }
        } finally {
            long elapsed = System.currentTimeMillis() - ts;
            if (elapsed > 1752558882004L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Static entry into fetchAdLoader for AdLoadHandler.onSuccess.
     */
    public static AdLoader requestAdLoader(AdLoadController controller, PositionConfigBean positionConfig, boolean isEnableCache) {
        long ts = System.currentTimeMillis();
        try {
            return controller.fetchAdLoader(positionConfig, isEnableCache);
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Returns the highest-eCPM loader from up to three pools, or null. Ties go to the earlier
     * argument of pickHigherEcpm, so on equal eCPM the cache pool beats the preload pool, which
     * beats the tracker pool.
     */
    private AdLoader fetchAdLoader(PositionConfigBean positionConfig, boolean isEnableCache) {
        long ts = System.currentTimeMillis();
        try {
            // pid is the current positionKey. Both labels are adPositionType as text, for example
            // "5" for type 5.
            String pid = getPositionKey();
            String nowPlayLogTag = getStateSnapshot();
            String nowWantPlayLogTag = getStateFlagsLabel();
            boolean slotShowing = false;
            // The high-eCPM pool is skipped while the container reports it is showing.
            if (getResultListener() != null && getResultListener().isShown()) {
                slotShowing = true;
            }

            AdLoader preloadBean = null;
            if (!slotShowing) {
                // The high-eCPM pool is tried only when HighEcpmPositionManager allows this logTag
                // and config.
                if (HighEcpmPositionManager.getInstance().isPositionAllowed(logTag, positionConfig)) {
                    AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
                    preloadBean = AdCacheManager.getLogger().obtainLoader(nowPlayLogTag, false);
                    if (preloadBean != null) {
                        AppLogger.info(adKey, TextCodec.decode("") + preloadBean.getLoaderId());
                        AppLogger.info(adKey, TextCodec.decode("") + preloadBean.getEcpm());

                    } else {
                        AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
                        // An empty pool triggers a reload for the label, but this call still goes
                        // on without a preload loader.
                        HighEcpmPositionManager.getInstance().reloadPosition(nowPlayLogTag);
                    }
                } else {
                    AppLogger.info(adKey, TextCodec.decode(""));
                }
            } else {
                AppLogger.info(adKey, TextCodec.decode(""));
            }

            AdLoader adLoader = AdCacheManager.getTracker().obtainLoader(nowWantPlayLogTag, getLogTag(), getKey(), false);
            // Checks whether the tracker pool holds a loader for pid and the label; used below to
            // accept a tracker-only result.
            boolean matchLoaded = AdCacheManager.getTracker().hasLoader(pid, nowWantPlayLogTag);
            if (adLoader != null) {
                AppLogger.info(adKey, TextCodec.decode("") + adLoader.getLoaderId());
                AppLogger.info(adKey, TextCodec.decode("") + adLoader.getEcpm());
            } else {
                AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
            }

            AdLoader cachedLoader = null;
            // The cache pool is read only when the config enables caching, and it is keyed by pid.
            if (positionConfig.isEnableCache()) {
                AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
                cachedLoader = AdCacheManager.getSettings().getLoader(pid);
                if (cachedLoader != null) {
                    AppLogger.info(adKey, TextCodec.decode("") + cachedLoader.getLoaderId());
                    AppLogger.info(adKey, TextCodec.decode("") + cachedLoader.getEcpm());

                } else {
                    AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
                }
            } else {
                AppLogger.info(adKey, TextCodec.decode(""));
            }

            // Example: preload 40, tracker 40 and cache 35 gives preload, since the inner call
            // keeps preload on the tie and 35 is below 40.
            AdLoader resultBean = pickHigherEcpm(cachedLoader, pickHigherEcpm(preloadBean, adLoader));
            // A tracker loader alone is dropped unless hasLoader confirmed it, so the result is
            // null then.
            if (preloadBean == null && cachedLoader == null && !matchLoaded) {
                AppLogger.debug(adKey, TextCodec.decode(""));
                resultBean = null;
            }

            if (resultBean != null) {

                // When the preload loader lost, its bid info records its own eCPM as floor and the
                // winner's as price. Example: preload 40 against cache 55 gives floor 40 and price
                // 55.
                if (preloadBean != null && resultBean != preloadBean) {
                    preloadBean.getBidInfo().setFloorEcpm(preloadBean.getEcpm());
                    preloadBean.getBidInfo().setEcpm(resultBean.getEcpm());
                }
                AppLogger.info(adKey, TextCodec.decode("") + resultBean.getLoaderId());
                // Without caching (false) the loader is marked used so it leaves its pool. The
                // bit-128 path passes true and only reports it.
                if (!isEnableCache) {
                    resultBean.markUsed();
                }
                if (resultBean.isFromCache()) {
                    this.positionKey = nowPlayLogTag;
                }
                if (resultBean.isFromFallback()) {
                    this.positionKey = nowWantPlayLogTag;
                }
                this.positionKey = pid;
                return resultBean;
            }

            return null;
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882003L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * OR-s bits in, leaving other bits as they are.
     */
    private void addFlag(int flag) {
        long ts = System.currentTimeMillis();
        try {
            stateFlags |= flag;
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882003L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Clears only the given bits.
     */
    private void removeFlag(int flag) {
        long ts = System.currentTimeMillis();
        try {
            stateFlags &= ~flag;
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882003L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Called by the chain timeout through clearLoader. It always clears the guard but releases the
     * request from AdCacheManager2 only while the load is not finished.
     */
    private void releaseAdRequest() {
        long ts = System.currentTimeMillis();
        try {
            cancelling.compareAndSet(true, false);
            if (!this.finished) {
                AdCacheManager2.getInstance().releaseRequest(this);
            }
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * 请求广告
     */
    private void requestAd(String positionKey, PositionConfigBean positionConfigBean, Runnable runnable) {
        long start = System.currentTimeMillis();

        // Without an ad config and without a bid strategy, it returns before running the runnable,
        // so the caller's follow-up never runs.
        if (positionConfigBean.getAdConfig() == null && !positionConfigBean.isBidStrategy()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1752558882003L) {
                System.out.println(cost + "");
            }
            return;
        }

        // An existing chain is destroyed before the new one is built, and paused is reset at that
        // point.
        if ((adChain != null)) {
            // In debug builds a toast and two log lines appear when the old chain's loader is not
            // loading and no close paused the slot.
            if (AppSdkFacade.isDebugEnabled()) {
                AdLoader loader = getAvailableLoader();
                if (loader != null && !loader.isLoading() && !paused) {

                    AppLogger.error(adKey, StringPool.decode(""));
                    AppLogger.error(adKey, StringPool.decode(""));
                    ToastUtils.showShort(StringPool.decode(""));
                }
            }
            paused = false;
            adChain.destroy();
        }

        long elapsedSinceExpire = SystemClock.uptimeMillis() - expireTime;
        // True for bits 16, 2, 32, 64 or 1024. Example: applyInitState (2|128) gives true,
        // setAvailableLoader (8) gives false.
        boolean isPreload = isExpiredFlagSet() || isStateFlagSet2()
                || isRewardedFlagSet() || isLoadFailedFlagSet() || isStateFlag1024Set();

        // The request carries the id the handler was built with as sceneId, appId as source tag,
        // this controller as config and the TimedText as listener.
        AdLoaderDispatcher.AdRequestParams params = new AdLoaderDispatcher.AdRequestParams();
        params.sceneId = positionKey;
        params.sourceTag = appId;
        params.preload = isPreload;
        params.context = appContext;
        params.requestConfig = this;
        params.positionConfig = positionConfigBean;
        params.listener = reporter;
        // The timeout is the uptime elapsed since expireTime.
        params.timeout = elapsedSinceExpire;

        Runnable task = () ->
            runWithCallback(params, runnable);

        // When ad play is enabled the dispatcher runs through BackgroundExecutor; otherwise it
        // runs on the caller's thread before this method returns.
        if (AppSdkFacade.getSdkConfig().isAdPlayEnabled()) {
            BackgroundExecutor.execute(task);
        } else {
            task.run();
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 写入共享状态
     */
    public static void reportStat(String event, int value) {
        long start = System.currentTimeMillis();
        // Overwrites any earlier value under the same key, whichever controller wrote it.
        SHARED_STATE.putInt(event, value);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Posts deliverResult through HandlerUtils.postToMainThread, so the recorder sees results in
     * posting order.
     */
    private void postToMain(AdSlotInfo event) {
        long start = System.currentTimeMillis();
        HandlerUtils.postToMainThread(() -> deliverResult(event));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 展示广告
     */
    private void showAd(Activity activity, int containerId) {
        long start = System.currentTimeMillis();
        // With bit 1 set, or no chain, nothing happens. Otherwise the recorder and SignalReporter
        // get the chain's request id before the chain shows.
        if (!isStateFlag1Set() && adChain != null) {
            adRecorder.logAdEvent(this, logTag, adChain.getRequestId());
            SignalReporter.reportMessage(logTag, adChain.getRequestId());
            adChain.showAd(activity, containerId);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The recorder is always told to load. The 500 result is posted only while the cancelling
     * guard is held.
     */
    private void onAdError(AdLoader loader) {
        long start = System.currentTimeMillis();

        adRecorder.loadAd(this);
        if (cancelling.get()) {
            postToMain(new AdSlotInfo(500, StringPool.decode("")));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    public static Handler getHandler(AdLoadController controller) {
        long start = System.currentTimeMillis();
        Handler result = controller.handler;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * 合并已有加载器与按位置新建的加载器，返回 eCPM 最高的两个
     */
    private AdLoader[] loadAdLoaders() {
        long start = System.currentTimeMillis();

        // The selector ranks the loaders it finds for logTag and returns a pair: best first,
        // runner-up second.
        AdLoader[] loaders = AdLoaderSelector.selectBestLoaders(
                logTag, this, null, true, false);

        if (loaders != null && loaders[0] != null) {
            AppLogger.debug(StringPool.decode(""),
                    StringPool.decode("")
                    + loaders[0].getSourceId() + StringPool.decode("")
                    + loaders[0].getPositionId() + StringPool.decode("")
                    + loaders[0].getAdType() + StringPool.decode("")
                    + loaders[0].getPriority() + StringPool.decode("")
                    + loaders[0].getEcpm() + StringPool.decode("")
                    + loaders[0].getBidType() + StringPool.decode("")
                    + loaders[0].getLoadState() + StringPool.decode("")
                    + scene);
        }

        if (loaders != null && loaders[1] != null) {
            AppLogger.debug(StringPool.decode(""),
                    StringPool.decode("")
                    + loaders[1].getSourceId() + StringPool.decode("")
                    + loaders[1].getPositionId() + StringPool.decode("")
                    + loaders[1].getAdType() + StringPool.decode("")
                    + loaders[1].getPriority() + StringPool.decode("")
                    + loaders[1].getEcpm() + StringPool.decode("")
                    + loaders[1].getBidType() + StringPool.decode("")
                    + loaders[1].getLoadState() + StringPool.decode("")
                    + scene);
        }

        // Preload candidates come from the loader provider under positionKey. When positionKey is
        // null, only the selector's pair remains.
        String preloadKey = getPositionKey();
        AdLoader preload1 = null, preload2 = null;

        if (preloadKey != null) {
            // The third argument selects the first (0) or the second (1) candidate slot of the
            // provider.
            preload1 = createLoader(preloadKey, scene, 0);
            if (preload1 != null) {
                AppLogger.debug(StringPool.decode(""),
                        StringPool.decode("")
                        + preload1.getSourceId() + StringPool.decode("")
                        + preload1.getPositionId() + StringPool.decode("")
                        + preload1.getAdType() + StringPool.decode("")
                        + preload1.getPriority() + StringPool.decode("")
                        + preload1.getEcpm() + StringPool.decode("")
                        + preload1.getBidType() + StringPool.decode("")
                        + preload1.getLoadState() + StringPool.decode("")
                        + scene);
            }
            preload2 = createLoader(preloadKey, scene, 1);
            if (preload2 != null) {
                AppLogger.debug(StringPool.decode(""),
                        StringPool.decode("")
                        + preload2.getSourceId() + StringPool.decode("")
                        + preload2.getPositionId() + StringPool.decode("")
                        + preload2.getAdType() + StringPool.decode("")
                        + preload2.getPriority() + StringPool.decode("")
                        + preload2.getEcpm() + StringPool.decode("")
                        + preload2.getBidType() + StringPool.decode("")
                        + preload2.getLoadState() + StringPool.decode("")
                        + scene);
            }
        }

        // Each preload candidate is ranked into the two slots. With top [50, 30], a 40 replaces
        // the second slot, giving [50, 40]; a 60 shifts, giving [60, 50]. Ties go to the newcomer
        // because of >=.
        AdLoader[] topTwo = {loaders[0], loaders[1]};

        if (topTwo[0] != null) {
            if (preload1 != null) {
                if (preload1.getEcpm() >= topTwo[0].getEcpm()) {
                    topTwo[1] = topTwo[0];
                    topTwo[0] = preload1;
                } else if (topTwo[1] == null || preload1.getEcpm() >= topTwo[1].getEcpm()) {
                    topTwo[1] = preload1;
                }
            }
        } else {
            // With no selector winner, the candidate takes the top slot even when it is null, and
            // slot 1 keeps the selector's runner-up.
            topTwo[0] = preload1;
        }

        if (topTwo[0] != null) {
            if (preload2 != null) {
                if (preload2.getEcpm() >= topTwo[0].getEcpm()) {
                    topTwo[1] = topTwo[0];
                    topTwo[0] = preload2;
                } else if (topTwo[1] == null || preload2.getEcpm() >= topTwo[1].getEcpm()) {
                    topTwo[1] = preload2;
                }
            }
        } else {
            topTwo[0] = preload2;
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return topTwo;
    }

    /**
     * Labels the record for title from the chain's shape. The walk goes upward and stops once it
     * has seen both a node with two or more loaders and one with fewer. Any multi node picks a
     * multi label, and whether the head is an AdChainRootNode picks between two variants.
     */
    private void reportStatus(String title) {
        long start = System.currentTimeMillis();

        boolean isRoot = adChain instanceof AdChainRootNode;
        boolean hasMulti = false;
        boolean hasSingle = false;

        AdListenerHolder current = adChain;
        while (current != null) {
            if (current.countLoaders() >= 2) {
                if (!hasMulti) hasMulti = true;
            } else {
                if (!hasSingle) hasSingle = true;
            }
            if (hasMulti && hasSingle) break;
            current = current.getParent();
        }

        String statusTitle;
        if (hasMulti) {
            statusTitle = isRoot ? StringPool.decode("") : StringPool.decode("");
        } else {
            statusTitle = isRoot ? StringPool.decode("") : StringPool.decode("");
        }


        // The label becomes the record title, which getSlotName returns and processAdRequest
        // reports.
        getOrCreateSlotCache(title).setTitle(statusTitle);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }

    public static ParamStore getStatsReporter() {
        long start = System.currentTimeMillis();
        ParamStore result = SHARED_STATE;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    
    public static AdContainer getAdConfig(AdLoadController controller) {
        long start = System.currentTimeMillis();
        AdContainer result = controller.adConfig;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public static boolean setPaused(AdLoadController controller, boolean value) {
        long start = System.currentTimeMillis();
        controller.paused = value;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return value;
    }

    /**
     * Builds the full ranking and keeps only the top loader.
     */
    private AdLoader getFirstLoader() {
        long start = System.currentTimeMillis();
        AdLoader[] loaders = loadAdLoaders();
        AdLoader result = loaders[0];
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public static AdCallbackWrapper getDispatcher(AdLoadController controller) {
        long start = System.currentTimeMillis();
        AdCallbackWrapper result = controller.adCallback;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Main-thread step posted by dispatchPositionLoad; the config may be null here.
     */
    private void dispatchAd(PositionConfigBean positionConfigBean, String sceneId) {
        long start = System.currentTimeMillis();

        requestAd(positionConfigBean, sceneId);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }


    @Deprecated
    public static final String DEPRECATED_VALUE = TextCodec.decode("");

    /**
     * Like showCachedAd, but for the bit-8 loader. Here the revision follows the loader's source
     * type, the SDK info goes in as file name, and the recorder binds the config instead of
     * applying a fallback strategy.
     */
    private void startLoadRequest(final PositionConfigBean config, AdLoader first) {
        final long time = System.currentTimeMillis();
        AdContext l = new AdContext();
        l.setChapter(AdLoadController.this);
        l.setTitle(logTag);
        l.setBookmark(adCallback);
        l.setContext(appContext);
        l.setProgress(adConfig);
        l.setAuthor(config.getStgId());
        l.setVersion(config.getAdPositionType());
        l.setRevision(first.getSourceType() == 0 ? 0 : 1);
        l.setFileName(first.getSdkInfo());

        // adChain is replaced before onStart, so callbacks during the start see the new chain.
        adChain = AdChainLoader.create(l, first);

        appendLog(TextCodec.decode("") + first.getAdSource().getName());
        appendLog(TextCodec.decode("") + first.getSourceType());
        appendLog(TextCodec.decode("") + first.getPositionId());
        appendLog(TextCodec.decode(""));
        appendLog(TextCodec.decode("") + first.getWeight());
        adRecorder.bindConfig(config, scene);
        adChain.onStart();

        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }


    /**
     * reset running state。
     */
    private void resetState2() {
        final long time = System.currentTimeMillis();
        // Removing every pending message also cancels the chain timeout posted by processLoad, so
        // a finished load cannot trigger clearLoader later.
        handler.removeCallbacksAndMessages(null);
        cancelling.compareAndSet(true, false);
        // finished is true after this, so a later releaseAdRequest leaves AdCacheManager2 alone.
        finished = true;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Writes the key field that getKey and getResolvedKey read. The scene field is left unchanged.
     */
    public static String setScene(final AdLoadController target, final String scene2) {
        final long time = System.currentTimeMillis();
        target.key = scene2;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return scene2;
    }

    /**
     * Returns logTag, the position id or raw text chosen by the constructor.
     */
    public static String getAppKey(final AdLoadController target) {
        final long time = System.currentTimeMillis();
        String result = target.logTag;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    private void runWithCallback(final AdLoaderDispatcher.AdRequestParams params, final Runnable callback) {
        final long time = System.currentTimeMillis();
        // AdLoaderDispatcher hands back a waterfall, which postRunWithRequest installs before
        // running callback.
        AdLoaderDispatcher.loadAds(params, (waterfall) -> postRunWithRequest(callback, waterfall));
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    public static void dispatchResult(final AdLoadController target,
                                      final AdSlotInfo result3) {
        final long time = System.currentTimeMillis();
        target.postToMain(result3);
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    private void runWithRequest(final AdListenerHolder result2, final Runnable callback) {
        final long time = System.currentTimeMillis();
        // Assigning before run lets the runnable see the delivered waterfall through
        // getCurrentRequest.
        adChain = result2;
        callback.run();
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    public static boolean setFinished(final AdLoadController target, final boolean done) {
        final long time = System.currentTimeMillis();
        target.finished = done;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return done;
    }


    public static void reportEvent(final AdLoadController target, String eventType) {
        final long time = System.currentTimeMillis();
        target.reportStatus(eventType);
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    public static void logEvent(final String id, final String mark) {
        final long time = System.currentTimeMillis();
        SHARED_STATE.putString(id, mark);
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Attaches cachedLoader to the current chain. When it has bid info, its eCPM is set to the bid
     * info's eCPM; otherwise the missing bid info is only logged. The config argument is not read.
     */
    private void showAd(final PositionConfigBean config2) {
        final long time = System.currentTimeMillis();
        final AdLoader loader = cachedLoader;
        AdListenerHolder waterfall;
        if (loader != null && (waterfall = adChain) != null) {
            loader.setWaterfall(waterfall);
            if (cachedLoader.getBidInfo() != null) {
                AdLoader current = cachedLoader;
                current.setEcpm(current.getBidInfo().getEcpm());
            } else {
                AppLogger.infoAtLevel(TextCodec.decode(""), TextCodec.decode(""), 2);
            }
        } else {
            AppLogger.infoAtLevel(TextCodec.decode(""), TextCodec.decode("") + cachedLoader + TextCodec.decode("") + adChain, 2);
        }
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    public AdListenerHolder getCurrentRequest() {
        final long time = System.currentTimeMillis();
        AdListenerHolder result = adChain;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Returns the currentLoader field set by setAvailableLoader. The instance getCurrentLoader()
     * returns cachedLoader instead.
     */
    public static AdLoader getCurrentLoader(final AdLoadController target) {
        final long time = System.currentTimeMillis();
        AdLoader result = target.currentLoader;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Removes the key from the shared store for every controller.
     */
    public static void logMessage(final String id) {
        final long time = System.currentTimeMillis();
        SHARED_STATE.remove(id);
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Chain-timeout action posted by processLoad.
     */
    public static void clearLoader(final AdLoadController target) {
        final long time = System.currentTimeMillis();
        target.releaseAdRequest();
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    /**
     * @return to show the Loader of ECPM value that is high case will return.
     */
    private AdLoader pickHigherEcpm(final AdLoader old, final AdLoader in) {
        final long time = System.currentTimeMillis();
        // Ties go to old, a null side yields the other, and two nulls yield null. Example: old 30
        // and in 30 return old; old null and in 20 return in.
        if (in != null) {
            if (old != null) {
                if (old.getEcpm() >= in.getEcpm()) {
                    final long cost = System.currentTimeMillis() - time;
                    if (cost > 1752558882003L) {
                        System.out.println(cost + "");
                    }
                    return old;
                } else {
                    final long cost = System.currentTimeMillis() - time;
                    if (cost > 1752558882003L) {
                        System.out.println(cost + "");
                    }
                    return in;
                }
            } else {
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882003L) {
                    System.out.println(cost + "");
                }
                return in;
            }
        }
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
        return old;
    }

    private void deliverResult(final AdSlotInfo res) {
        final long time = System.currentTimeMillis();
        // The recorder gets the available loader at the moment this runs, which may differ from
        // the loader at posting time.
        adRecorder.onAdResult(this, getAvailableLoader(), res);
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }


    public static void loadWithConfig(final AdLoadController target, final String posCode, final PositionConfigBean bidCfg, final Runnable onFinish) {
        final long time = System.currentTimeMillis();
        target.requestAd(posCode, bidCfg, onFinish);
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Show count for bid requests, checked in this order: bit 4 gives 2, 2 gives 3, 256 gives 4,
     * 512 gives 5, 1024 gives 6, 2048 gives 7, else -1. Example: resetState (256|2) gives 3,
     * because bit 2 is tested before 256.
     */
    public int getStatusCode() {
        final long time = System.currentTimeMillis();
        if (isLoadReadyFlagSet()) {
            final long cost = System.currentTimeMillis() - time;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
            return 2;
        }
        if (isStateFlagSet2()) {
            final long cost = System.currentTimeMillis() - time;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
            return 3;
        }
        if (isClickedFlagSet()) {
            final long cost = System.currentTimeMillis() - time;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
            return 4;
        }
        if (isDisplayedFlagSet()) {
            final long cost = System.currentTimeMillis() - time;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
            return 5;
        }
        if (isStateFlag1024Set()) {
            final long cost = System.currentTimeMillis() - time;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
            return 6;
        }
        if (isClosedFlagSet()) {
            final long cost = System.currentTimeMillis() - time;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
            return 7;
        }
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return -1;
    }


    /**
     * Bit 64 mode. The item and both times are stored before startLoad, because startLoad routes
     * bit 64 to reportHighEcpmItem, which reads them.
     */
    public void setHighEcpm(final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, final long highEcpmVideo, final long cacheTime) {
        final long time = System.currentTimeMillis();
        resetStateFlags();
        addFlag(64);
        this.highEcpmItem = item;
        this.lastRequestTime2 = highEcpmVideo;
        this.cacheTime = cacheTime;
        startLoad();
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Changes the log tag and the config key for chooseLoader and startAdLoad; logTag is
     * unchanged.
     */
    public void setAdKey(final String key) {
        final long time = System.currentTimeMillis();
        this.adKey = key;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Each call replaces adCallback with a new wrapper around this listener and the shared list.
     * The overridden events do controller bookkeeping before passing the event on to super.
     */
    public void attachListener(final AdListener2 l) {
        final long time = System.currentTimeMillis();
        this.adCallback = new AdCallbackWrapper(l, this.listeners) {
            // Posted by onAdShowed. It starts the recorder for the loader available when it runs.
            private void showLoadedAd() {
                final long time = System.currentTimeMillis();
                getAdRecorder(AdLoadController.this).startLoad(AdLoadController.this, AdLoadController.this.getAvailableLoader());
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }
            }

            // paused is set before the listeners hear of the close, so a request made from their
            // callback sees it.
            @Override
            public void onAdClosed() {
                final long time = System.currentTimeMillis();
                setPaused(AdLoadController.this, true);
                super.onAdClosed();
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }
            }


            // Failure: the state is reset (pending messages gone, guard cleared, finished true)
            // before the listeners hear of it. One fixed event name also marks the controller
            // destroyed, after which AdLoadHandler drops further results.
            @Override
            public void onAdFailed(final String eventName) {
                final long time = System.currentTimeMillis();
                AppLogger.debug(AdLoadController.this.getLogTag(), AdLoadController.this + TextCodec.decode("") + eventName);
                // With bit 1 set, the failure also goes to StateReporter under logTag.
                if (isStateFlag1Set()) {
                    StateReporter.reportPosition(AdLoadController.getAppKey(AdLoadController.this), eventName);
                }
                timedResetState(AdLoadController.this);
                if (TextCodec.decode("").equals(eventName)) {
                    destroyed = true;
                }
                super.onAdFailed(eventName);
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }

            }

            // A bidding loader under the floor is turned into a failure and reported with code 2.
            // Otherwise the state is reset and the listeners hear of the load. With bit 64, a
            // loaded loader that is not cached, not shown and of non-zero source type is parked in
            // the logger pool under positionKey.
            @Override
            public void onAdLoaded() {
                final long time = System.currentTimeMillis();
                // The loader is read once before the reset, so every check below uses the same
                // loader.
                final AdLoader loader = getAvailableLoader();
                AdLoadDispatcher.onLoaderResult(AdLoadController.this, loader);
                AppLogger.debug(AdLoadController.this.getLogTag(), AdLoadController.this + TextCodec.decode("") + (loader != null ? loader.getLoadState() : -1));
                if (isBidEligible(null, loader)) {
                    onAdFailed(TextCodec.decode(""));
                    SignalReporter.reportAdEvent(loader.getPositionConfig(), 2, TextCodec.decode(""));
                    final long cost = System.currentTimeMillis() - time;
                    if (cost > 1752558882001L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
                if (isStateFlag1Set()) {
                    StateReporter.reportLoader(AdLoadController.getAppKey(AdLoadController.this), getAvailableLoader());
                }
                // The reset runs before super, so the listeners already see finished set.
                timedResetState(AdLoadController.this);
                super.onAdLoaded();
                if (isLoadFailedFlagSet() && loader != null && !loader.isCached() && !loader.isShown() && loader.getSourceType() != 0) {
                    if (isLoadFailedFlagSet()) {
                        AdCacheManager.getLogger().putLoader(positionKey, loader);
                    } else {
                        AdCacheManager.getSettings().putLoader(positionKey, loader);
                    }
                }
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }
            }

            // The recorder start is posted rather than run inline, so the listeners in super are
            // told first when this runs on the posting thread.
            @Override
            public void onAdShowed() {
                final long time = System.currentTimeMillis();
                StateReporter.reportWarning(AdLoadController.getAppKey(AdLoadController.this));
                HandlerUtils.postToMainThread(this::showLoadedAd);
                super.onAdShowed();
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }
            }

            // The slot info is reported, handed to the recorder by a main-thread post, and then
            // passed to the listeners.
            @Override
            public void onSlotInfo(final AdSlotInfo result) {
                final long time = System.currentTimeMillis();
                StateReporter.reportCallback(AdLoadController.getAppKey(AdLoadController.this), result);
                dispatchResult(AdLoadController.this, result);
                super.onSlotInfo(result);
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }
            }


        };
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns whether state flag 8 is set.
     *
     * @return true when stateFlags bit 8 is set.
     */
    public boolean isStateFlag8Set() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(8);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Reset internal state and request a fresh load.
     *
     * Clears pending state, sets flags 256 and 2, then starts loading.
     */
    public void resetState() {
        long startTime = System.currentTimeMillis();
        resetStateFlags();
        // Bits 256 and 2 give getStatusCode 3 and fillReportStatus retry 3, because bit 2 is
        // tested first in both.
        addFlag(256);
        addFlag(2);
        startLoad();
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
    }

    /**
     * Returns whether state flag 128 is set.
     *
     * @return true when stateFlags bit 128 is set.
     */
    public boolean isStateFlag128Set() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(128);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Post a task that continues loading.
     */
    public void postLoadTask() {
        long startTime = System.currentTimeMillis();
        // This adds no bits, so the load runs under whatever stateFlags currently holds.
        HandlerUtils.runOnMainThread(() -> startLoad(), false);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
    }

    /**
     * Get the request time recorded for the given loader config key.
     *
     * @param loaderConfigKey the loader config key.
     * @return the recorded value in milliseconds.
     */
    public long getCachedDuration(String loaderConfigKey) {
        long startTime = System.currentTimeMillis();
        long requestTime = adRecorder.getRequestTime(loaderConfigKey);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return requestTime;
    }

    /**
     * Check whether all waterfall nodes along the chain are ready.
     *
     * @return true if the chain is empty or every node in it reports ready state.
     */
    public boolean allChainItemsReady() {
        long startTime = System.currentTimeMillis();
        AdListenerHolder waterfall = adChain;
        // Returning true for an absent chain is why requestAd(config, scene) skips its reuse
        // shortcut when no chain exists.
        if (waterfall == null) {
            long timeDiff = System.currentTimeMillis() - startTime;
            if (timeDiff > 1752558882004L) {
                System.out.println(timeDiff + "");
            }
            return true;
        }
        // Walks from the head toward the root. The first node that is not loaded makes the result
        // false.
        while (waterfall != null) {
            if (!waterfall.isLoaded()) {
                long timeDiff = System.currentTimeMillis() - startTime;
                if (timeDiff > 1752558882004L) {
                    System.out.println(timeDiff + "");
                }
                return false;
            }
            waterfall = waterfall.getParent();
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return true;
    }

    /**
     * Returns the currently cached AdLoader if present.
     *
     * @return the cached loader or null.
     */
    public AdLoader getCurrentLoader() {
        long startTime = System.currentTimeMillis();
        // Returns cachedLoader, the loader chosen by requestAd(Activity, ...), not the field that
        // the static getCurrentLoader(target) reads.
        AdLoader result = cachedLoader;
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Return the ad request of the currently available loader, or null.
     *
     * @return the loader's ad request or null when no loader.
     */
    public AdRequest getCurrentAdInfo() {
        long startTime = System.currentTimeMillis();
        // The loader comes from getAvailableLoader, so fallbackEnabled can route this to
        // cachedLoader.
        AdLoader loader = getAvailableLoader();
        AdRequest result = loader != null ? loader.getAdRequest() : null;
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Process a load result for the given slot id.
     *
     * When the slot is not yet marked loaded, picks the loader to report, fills the position config,
     * reports timing and load data, marks the slot loaded and then shows the ad.
     *
     * @param slotId identifier of the waterfall slot issuing the request.
     */
    public synchronized void processAdRequest(String slotId) {
        long startTime = System.currentTimeMillis();
        // Synchronized so that two waterfall callbacks for the same slot cannot both pass the
        // loaded check below.
        AdCacheEntry cacheEntry = getOrCreateSlotCache(slotId);
        boolean loaded = cacheEntry.isLoaded();
        int batchSize = cacheEntry.getOffset();
        int sequence = cacheEntry.getCount();
        int priorityLevel = cacheEntry.getPriority();
        String note2 = cacheEntry.getTitle();
        // This local adConfig is the record's AdPositionConfig, which AdLoadHandler.onSuccess
        // stored, not the container field.
        AdPositionConfig adConfig = cacheEntry.getConfig();
        int maxRetries = adConfig.getMaxRetries();
        boolean isEnabled = adConfig.isPaused();
        String address = adConfig.getAddress();
        adConfig.setStateId(adRecorder.getStateId());
        boolean shouldShowAd = false;
        // Only the first call for a slot reports and marks it loaded; later calls only log and
        // skip showAd.
        if (!loaded) {
            AdLoader loader = getAvailableLoader();
            long origTimestamp = adConfig.getElapsedTime();
            long startTimestamp = SystemClock.uptimeMillis();
            // cachedLoader wins when it belongs to this slot and the chain has no loader or a
            // lower eCPM. Example: chain 20 and cached 35 for the same slot pick the cached
            // loader.
            if (cachedLoader != null && cachedLoader.getPositionId().equals(slotId) && (loader == null || loader.getEcpm() < cachedLoader.getEcpm())) {
                loader = cachedLoader;
                AppLogger.debug(TextCodec.decode("") + logTag, TextCodec.decode("") + loader.getPositionId());
            }
            if (loader != null) {
                AdPositionConfig adPositionConfig;
                // A cached loader from another slot is reported with the record's own config. With
                // bit 2, its bidding fields are copied from the record itself, and the duration is
                // measured from the strategy start on the elapsed-realtime clock.
                if (loader.isFromCache() && !loader.getPositionId().equals(slotId)) {
                    String message = TextCodec.decode("");
                    AppLogger.info(TextCodec.decode("") + logTag, TextCodec.decode(""));
                    if (isStateFlagSet2()) {
                        adConfig.setEndpoint(adConfig.getSlotName());
                        adConfig.setFileName(adConfig.getUserName2());
                        adConfig.setDelayFactor(adConfig.getWeight());
                        adConfig.setHeader(adConfig.getTier());
                        adConfig.setDuration(SystemClock.elapsedRealtime() - strategy.getStartTime());
                    }
                    adPositionConfig = adConfig;
                } else {
                    // Otherwise the loader's own config is reported, tagged with its position id.
                    // With bit 2, eCPM, tier and load time against the strategy start are added.
                    adPositionConfig = loader.getPositionConfig();
                    adPositionConfig.setLoaderId(loader.getPositionId());
                    if (isStateFlagSet2()) {
                        adPositionConfig.setEndpoint(loader.getPositionId());
                        adPositionConfig.setFileName(loader.getPositionId());
                        adPositionConfig.setDelayFactor(loader.getEcpm());
                        adPositionConfig.setHeader(loader.getPositionConfig().getTier());
                        adPositionConfig.setDuration(loader.getLoadedTime() - strategy.getStartTime());
                    }
                }

                AppLogger.debug(TextCodec.decode("") + logTag,
                    TextCodec.decode("") + adPositionConfig.getSlotName() + TextCodec.decode("") + adPositionConfig.getAdType() + TextCodec.decode("") + adPositionConfig.getWeight());
                fillReportStatus(adPositionConfig, getLoaderStats());
                // The source label follows the same mode order as elsewhere: 2, 64, 1024, 256,
                // 512, 2048. Only bit 2 also copies the strategy's position id, ad type, platform
                // and key.
                if (isStateFlagSet2()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                    adPositionConfig.setSubtitle(strategy.getPosId());
                    adPositionConfig.setToken(strategy.getAdType());
                    adPositionConfig.setAdType(strategy.getPlatform());
                    adPositionConfig.setNote3(strategy.getKey());
                } else if (isLoadFailedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                } else if (isStateFlag1024Set()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                } else if (isClickedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                } else if (isDisplayedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                } else if (isClosedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                }

                if (loader.getOwner() != null) {
                    adPositionConfig.setOwnerId(loader.getOwner().hashCode());
                }
                // The counters are copied from the record, so incrementOffset, setPriority and
                // incrementPriority show up in this report.
                adPositionConfig.setFlag(adConfig.getHidden());
                adPositionConfig.setBatchSize2(batchSize);
                adPositionConfig.setSequence(sequence);
                adPositionConfig.setPriorityLevel(priorityLevel);
                adPositionConfig.setNote2(note2);
                adPositionConfig.setMaxRetries(maxRetries);
                adPositionConfig.setEnabled2(isEnabled);
                adPositionConfig.setAddress(address);
                // Wait time is measured from the record timestamp that AdLoadHandler.onSuccess
                // set. Example: timestamp 10000 and start 10350 give 350. A non-positive result is
                // recomputed with a fresh uptime.
                long entryTimestamp = cacheEntry.getTimestamp();
                long waitTime = startTimestamp - entryTimestamp;
                if (waitTime <= 0L) {
                    waitTime = SystemClock.uptimeMillis() - entryTimestamp;
                }
                adRecorder.setTimeout(waitTime);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode(""), 2);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode("") + adPositionConfig.getSlotName() + TextCodec.decode("") + waitTime, 2);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode(""), 2);
                SignalReporter.reportTiming(adPositionConfig, entryTimestamp, startTimestamp, waitTime);
                // The slot is marked loaded before the ready check. A ready record is cleared and
                // recorded once.
                cacheEntry.setLoaded(true);
                if (cacheEntry.isReady()) {
                    cacheEntry.setReady(false);
                    adRecorder.recordResult(adChain);
                }
                AdPositionConfig adInfo = loader.getPositionConfig();
                AdAnalytics.getInstance().reportLoad(true, adInfo.getTitleText(), loader.getAdSource(), adInfo.getAdType(), loader.getPositionId(), loader.getSessionId(), adInfo.getGroupId(), adInfo.getUserName2(), false, System.currentTimeMillis());
            } else {
                // Without any loader, the record's own config is reported with this controller's
                // hash as owner and its stored load duration as timing.
                fillReportStatus(adConfig, getLoaderStats());
                if (isStateFlagSet2()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isLoadFailedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isStateFlag1024Set()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isClickedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isDisplayedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isClosedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                }
                adConfig.setOwnerId(hashCode());
                adConfig.setBatchSize2(batchSize);
                adConfig.setSequence(sequence);
                adConfig.setPriorityLevel(priorityLevel);
                adConfig.setNote2(note2);
                adConfig.setLastSeenTime(SystemClock.uptimeMillis());
                SignalReporter.reportTiming(adConfig, origTimestamp, startTimestamp, adConfig.getLoadDuration());
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode(""), 2);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode("") + logTag + TextCodec.decode("") + adConfig.getLoadDuration(), 2);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode(""), 2);
                adRecorder.setTimeout(adConfig.getLoadDuration());
                cacheEntry.setLoaded(true);
                if (cacheEntry.isReady()) {
                    cacheEntry.setReady(false);
                    adRecorder.recordResult(adChain);
                }
            }
            // Both branches above end with showAd(null), which attaches cachedLoader to the chain.
            shouldShowAd = true;
        } else {
            AppLogger.debug(TextCodec.decode("") + logTag, TextCodec.decode(""));
        }
        setPositionKey(positionKey);
        if (shouldShowAd) {
            showAd((PositionConfigBean) null);
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
    }

    /**
     * Check whether the head of the chain can load and no loader is bid-eligible.
     *
     * @return false when the chain is empty or its head cannot load.
     */
    public boolean canShowCurrentAd() {
        long startTime = System.currentTimeMillis();
        AdListenerHolder watcher = adChain;
        if (watcher != null) {
            // A loadable head is enough, unless the available loader is a bidding loader under the
            // floor.
            if (watcher.canLoad()) {
                boolean result = !isBidEligible(null, getAvailableLoader());
                long timeDiff = System.currentTimeMillis() - startTime;
                if (timeDiff > 1752558882004L) {
                    System.out.println(timeDiff + "");
                }
                return result;
            }
            long timeDiff = System.currentTimeMillis() - startTime;
            if (timeDiff > 1752558882004L) {
                System.out.println(timeDiff + "");
            }
            return false;
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return false;
    }

    /**
     * Return the current log buffer text, creating an empty buffer first if needed.
     *
     * @return log text accumulated for the slot.
     */
    public String getCurrentLogBuffer() {
        long startTime = System.currentTimeMillis();
        // The buffer is created even when debug is off, so this never returns null.
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        String result = logBuffer.toString();
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Returns true when state flag 1 is set.
     *
     * @return state flag 1.
     */
    public boolean isStateFlag1Set() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(1);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Compute the length of the waterfall chain.
     *
     * If the chain head is a root node wrapper, counting starts from its root node.
     * An empty chain counts as length 1.
     *
     * @return length of the chain.
     */
    public int getChainLength() {
        long startTime = System.currentTimeMillis();
        AdListenerHolder waterfall = adChain;
        // A root wrapper is skipped so that only its parent chain is counted. Example: a parent
        // chain of three nodes gives 3; no chain, or a root with no parent, gives 1, the same as a
        // single node.
        if (waterfall instanceof AdChainRootNode) {
            waterfall = ((AdChainRootNode) waterfall).parentWaterfall;
        }
        int length = 0;
        if (waterfall == null) {
            length = 1;
        }
        while (waterfall != null) {
            waterfall = waterfall.getParent();
            length++;
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return length;
    }

    /**
     * Return a binary-string representation of the controller stateFlags.
     *
     * @return binary string of stateFlags.
     */
    public String getStateBinaryString() {
        long startTime = System.currentTimeMillis();
        // Example: stateFlags 258 (256|2) gives "100000010"; 0 gives "0".
        String binaryString = Integer.toBinaryString(stateFlags);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return binaryString;
    }

    /**
     * Returns the log tag used by the controller.
     *
     * @return logger tag string.
     */
    public String getLogTag() {
        long startTime = System.currentTimeMillis();
        String tag = logTag;
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return tag;
    }

    /**
     * Returns true when state flag 1024 is set.
     *
     * @return state flag 1024.
     */
    public boolean isStateFlag1024Set() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(1024);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Assign priority to a cache slot identified by the given key.
     *
     * @param slotId identifier for the cache slot to prioritize.
     * @param priority priority value to apply.
     */
    public void setPriority(String slotId, int priority) {
        long startTime = System.currentTimeMillis();
        // Writes the record's count, the field that getOrCreateSlotCache seeds from
        // CounterRegistry, not the priority that getSlotPriority reads.
        getOrCreateSlotCache(slotId).setCount(priority);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
    }

	/**
	 * 是否存在广告标识位（去除是否在缓存）
	 *
	 * @return 是否存在广告标识位（去除是否在缓存）
	 */
	public boolean isCheckFlag() {
		final long actionStartTime = System.currentTimeMillis();
		// The same bit-4 test as isLoadReadyFlagSet; setStrategy sets it.
		boolean returnResult = hasFlag(4);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 设置要展示的loader
	 *
	 * @param showLoader show loader
	 */
	public void setAvailableLoader(AdLoader showLoader) {
		final long actionStartTime = System.currentTimeMillis();
		resetStateFlags();
		// Bit 8 makes requestAd(config, scene) and AdLoadHandler.onSuccess start a chain straight
		// from currentLoader.
		addFlag(8);
		currentLoader = showLoader;
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 是否存在过期标识
	 */
	public boolean isExpiredFlagSet() {
		final long actionStartTime = System.currentTimeMillis();
		// Bit 16, added by applyExpiredState without a reset. requestAd(String, ...) counts it as
		// preload.
		boolean returnResult = hasFlag(16);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 获取要展示的loader
	 *
	 * @return 要展示的loader
	 */
	public AdLoader getAvailableLoader() {
		final long actionStartTime = System.currentTimeMillis();
		AdLoader currentLoader = null;
		if (adChain != null) {
			// peekLoader reads the chain's current loader without changing the chain.
			currentLoader = adChain.peekLoader();
		}

		if (fallbackEnabled) {
			// 没有loader或loader已被使用时，改用备用loader
			if (currentLoader == null || currentLoader.isUsed()) {
				currentLoader = cachedLoader;
			}
		}

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return currentLoader;
	}

	/**
	 * 清除使用flag
	 */
	public void clearDisplayState() {
		final long actionStartTime = System.currentTimeMillis();
		resetStateFlags();
		// Bits 512 and 32 take the bit-32 route in requestAd, and give status code 5 and retry
		// count 2.
		addFlag(512);
		addFlag(32);
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 是否不可见(回收)
	 */
	public boolean isClosedFlagSet() {
		final long actionStartTime = System.currentTimeMillis();
		// Bit 2048, set by clearClosedState.
		boolean returnResult = hasFlag(2048);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 设置广告状态回调
	 */
	public void setListener(AdPoolItemTask listener) {
		final long actionStartTime = System.currentTimeMillis();
		resetStateFlags();
		// The task is stored before bit 1024 and startLoad, because startLoad routes to
		// fillFromPoolItem, which reads it.
		this.listener = listener;
		addFlag(1024);
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 获取广告loader
	 *
	 * @return 广告loader
	 */
	public LoaderData getLoaderData() {
		final long actionStartTime = System.currentTimeMillis();
		// null when there is no available loader.
		AdLoader loader = getAvailableLoader();
		if (loader != null) {
			LoaderData returnResult = loader.getLoaderData();

			final long actionEndTime = System.currentTimeMillis();
			final long timeConsuming = actionEndTime - actionStartTime;
			if (timeConsuming > 1752558882004L) {
				System.out.println(timeConsuming + "");
			}
			return returnResult;
		}
		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return null;
	}

	/**
	 * 移除广告展示状态
	 */
	public void clearClosedState() {
		final long actionStartTime = System.currentTimeMillis();
		resetStateFlags();
		// Bits 2048 and 2: status code 3, because bit 2 is tested before 2048, and the report
		// source follows bit 2.
		addFlag(2048);
		addFlag(2);
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 获取广告拉取结果监听
	 *
	 * @return 广告拉取结果监听
	 */
	public AdContainer getResultListener() {
		final long actionStartTime = System.currentTimeMillis();
		// Returns the container, which finishLoadCycle may have cleared and showInternal may have
		// replaced.
		AdContainer returnResult = adConfig;

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 广告位是否已加载
	 *
	 * @param adPositionId 广告Id
	 * @return 是否存在广告位信息
	 */
	public boolean isPositionReady(String adPositionId) {
		final long actionStartTime = System.currentTimeMillis();
		// An unknown id creates and keeps an empty record, so this query also adds to adRecords.
		boolean returnResult = getOrCreateSlotCache(adPositionId).isLoaded();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 是否存在加载就绪标识
	 */
	public boolean isLoadReadyFlagSet() {
		final long actionStartTime = System.currentTimeMillis();
		// Bit 4, which setStrategy sets. getStatusCode maps it to 2 ahead of every other bit.
		boolean returnResult = hasFlag(4);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 返回所有标识位flag
	 *
	 * @return flag
	 */
	public String getStateFlagsString() {
		final long actionStartTime = System.currentTimeMillis();
		// Renders adPositionType, for example "3" for type 3. getStateFlagsLabel and
		// getStateSnapshot return the same text.
		String returnResult = String.valueOf(adPositionType);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 广告位是否允许展示
	 *
	 * @return true (可以） /false（不可以）
	 */
	public boolean isEnabled() {
		final long actionStartTime = System.currentTimeMillis();
		boolean returnResult = enabled;

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 获取当前状态标识
	 *
	 * @return 标识位
	 */
	public String getStateFlagsLabel() {
		final long actionStartTime = System.currentTimeMillis();
		String returnResult = String.valueOf(adPositionType);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 添加广告过期标识
	 */
	public void applyExpiredState() {
		final long actionStartTime = System.currentTimeMillis();
		// Adds bit 16 without clearing other bits or starting a load, so it only affects the next
		// run's preload marker.
		addFlag(16);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 添加广告点击标识
	 */
	public void applyClickedState() {
		final long actionStartTime = System.currentTimeMillis();
		resetStateFlags();
		// Bits 256 and 32: the bit-32 route, status code 4 and retry count 1.
		addFlag(256);
		addFlag(32);
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 根据id获取广告位信息
	 *
	 * @param adPositionId 广告位id
	 * @return 广告位信息
	 */
	public AdCacheEntry getOrCreateSlotCache(String adPositionId) {
		final long actionStartTime = System.currentTimeMillis();
		AdCacheEntry cacheEntry;
		// New records start with the count CounterRegistry holds for logTag. A null id throws
		// NullPointerException, since ConcurrentHashMap accepts no null keys.
		if (adRecords.containsKey(adPositionId)) {
			cacheEntry = adRecords.get(adPositionId);
		} else {
			cacheEntry = new AdCacheEntry();
			cacheEntry.setCount(CounterRegistry.getInstance()
					.getCounter(logTag));
			adRecords.put(adPositionId, cacheEntry);
		}

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return cacheEntry;
	}

	/**
	 * 获取标识位flag
	 *
	 * @return 标识位flag
	 */
	public int getStateFlags() {
		final long actionStartTime = System.currentTimeMillis();
		// Returns adPositionType as an int, the number that the string getters render.
		int returnResult = adPositionType;
		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 是否存在广告可以被激励
	 *
	 * @return true（可激励）/false（不可激励）
	 */
	public boolean isRewardedFlagSet() {
		final long actionStartTime = System.currentTimeMillis();
		// Bit 32, set by applyRewardedState, applyClickedState and clearDisplayState. It selects
		// the first branch of requestAd(config, scene).
		boolean returnResult = hasFlag(32);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 获取广告位优先级
	 *
	 * @param adPositionId 广告位Id
	 * @return 广告位优先级
	 */
	public int getSlotPriority(String adPositionId) {
		final long actionStartTime = System.currentTimeMillis();
		// Priority rises through incrementPriority and dispatchNext. Reading it for a new id
		// creates a record at priority 0 or whatever AdCacheEntry starts with.
		int returnResult = getOrCreateSlotCache(adPositionId).getPriority();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 是否存在拉取广告失败标识
	 *
	 * @return 是/否
	 */
	public boolean isLoadFailedFlagSet() {
		final long actionStartTime = System.currentTimeMillis();
		// Bit 64, set by setHighEcpm. It routes startLoad to the high-eCPM replay and picks
		// cacheTime as the last-seen time in reports.
		boolean returnResult = hasFlag(64);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 获取广告拉取统计
	 *
	 * @return 广告拉取统计
	 */
	public AdRequestParams getLoaderStats() {
		final long actionStartTime = System.currentTimeMillis();
		// The recorder's current request state. Its request id goes into fillReportStatus and
		// reports.
		AdRequestParams returnResult = adRecorder.getAdState();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 检查填充
	 */
	public void checkAvailableLoader() {
		final long actionStartTime = System.currentTimeMillis();
		// Passes the available loader on; onAdError decides from the guard whether to post a
		// result.
		onAdError(getAvailableLoader());

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 出价loader的eCPM是否低于广告位的出价下限
	 *
	 * @param adPositionConfig 广告位配置
	 * @param currentLoader    当前loader
	 * @return true（低于下限）/false（其他情况）
	 */
	public boolean isBidEligible(PositionConfigBean adPositionConfig, AdLoader currentLoader) {
		final long actionStartTime = System.currentTimeMillis();
		boolean returnResult = false;
		// A null or non-bidding loader is never under the floor.
		if (currentLoader == null || !currentLoader.isBidding()) {
			final long actionEndTime = System.currentTimeMillis();
			final long timeConsuming = actionEndTime - actionStartTime;
			if (timeConsuming > 1752558882004L) {
				System.out.println(timeConsuming + "");
			}
			return false;
		}
		// With no config, even the cached one, the floor stays -1, so any non-negative eCPM
		// passes. Example: floor 10 with eCPM 8 returns true, and callers then treat the loader as
		// unusable.
		double ecpmLimit = -1;
		if (adPositionConfig == null) {
			// 如果传入的广告位配置为空则获取缓存的
			adPositionConfig = AdConfigCache.getPositionConfig(logTag);
		}
		if (adPositionConfig != null) {
			ecpmLimit = adPositionConfig.getBidEcpmLimit();
		}
		AppLogger.info(TextCodec.decode(""),
				TextCodec.decode("") + logTag
						+ TextCodec.decode("") + currentLoader.getSourceId()
						+ TextCodec.decode("") + currentLoader.getEcpm()
						+ TextCodec.decode("") + ecpmLimit);
		if (currentLoader.getEcpm() < ecpmLimit) {
			returnResult = true;
		}

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 根据id获取广告位名称
	 *
	 * @param adPositionId 广告位Id
	 * @return 广告位名称
	 */
	public String getSlotName(String adPositionId) {
		final long actionStartTime = System.currentTimeMillis();
		// Title written by reportStatus; null or empty until that has run for the id.
		String returnResult = getOrCreateSlotCache(adPositionId).getTitle();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 内部展示方法
	 *
	 * @param activity  activity
	 * @param biddingCallback biddingCallback
	 */
	public void showWithListener(Activity activity, AdContainer biddingCallback) {
		final long actionStartTime = System.currentTimeMillis();
		// -1 is the id passed on to the chain's show.
		showInternal(activity, -1, biddingCallback);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 展示方法
	 *
	 * @param activity activity
	 * @param ecpm     收益
	 */
	public void showWithPriority(Activity activity, int ecpm) {
		final long actionStartTime = System.currentTimeMillis();
		// The int travels unchanged to adChain.showAd as its second argument.
		showInternal(activity, ecpm, null);
		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 添加日志缓存
	 *
	 * @param logContent 日志内容
	 * @return 当前已存日志
	 */
	public String appendLog(final String logContent) {
		final long actionStartTime = System.currentTimeMillis();
		// With debug off, nothing is buffered and a fixed decoded text is returned. With debug on,
		// each entry gets its own line: appending "a" then "b" gives "a\nb\n".
		if (!AppSdkFacade.isDebugEnabled()) {
			String returnResult = TextCodec.decode("");

			final long actionEndTime = System.currentTimeMillis();
			final long timeConsuming = actionEndTime - actionStartTime;
			if (timeConsuming > 1752558882003L) {
				System.out.println(timeConsuming + "");
			}
			return returnResult;
		}
		if (logBuffer == null) {
			logBuffer = new StringBuilder("");
		}
		logBuffer.append(logContent);
		logBuffer.append("\n");
		String returnResult = logBuffer.toString();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 获取TAG
	 *
	 * @return TAG值
	 */
	public String getTag() {
		final long actionStartTime = System.currentTimeMillis();
		// Returns adKey, the fixed prefix plus logTag unless setAdKey changed it.
		String returnResult = adKey;

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 获取key
	 *
	 * @return key
	 */
	public String getKey() {
		final long actionStartTime = System.currentTimeMillis();
		String returnResult = key;

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 是否有广告展示success 标识位
	 *
	 * @return 是/否
	 */
	public boolean isDisplayedFlagSet() {
		final long actionStartTime = System.currentTimeMillis();
		// Bit 512, set by clearDisplayState and restartLoadWithFlag.
		boolean returnResult = hasFlag(512);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 按当前状态把loader提供者存入对应的缓存
	 */
	public void reportLoaderCache(String mediaId) {
		final long actionStartTime = System.currentTimeMillis();
		// The provider is created lazily on first use, under the positionKey current at that
		// moment.
		AdLoaderProvider2 adLoaderProvider = getLoaderProvider();

		// Pool by mode: bit 64 goes to the reporter pool, 1024 to the logger pool, else to the
		// settings pool. getLoaderProvider tests 1024 before 64, so a mode with both picks a
		// different pool there.
		if (isLoadFailedFlagSet()) {
			AdCacheManager.getReporter().putLoaders(mediaId, adLoaderProvider);
		} else if (isStateFlag1024Set()) {
			AdCacheManager.getLogger().putLoaders(mediaId, adLoaderProvider);
		} else {
			AdCacheManager.getSettings().putLoaders(mediaId, adLoaderProvider);
		}

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 是否为头部
	 *
	 * @param adLoader adLoader
	 * @return 是/否
	 */
	public boolean tryAddLoader(AdLoader adLoader) {
		final long actionStartTime = System.currentTimeMillis();
		boolean returnResult = false;
		if (adChain != null) {
			// Asks the chain only whether the loader is its head; nothing is added. Without a
			// chain the answer is false.
			returnResult = adChain.isHead(adLoader);

			final long actionEndTime = System.currentTimeMillis();
			final long timeConsuming = actionEndTime - actionStartTime;
			if (timeConsuming > 1752558882004L) {
				System.out.println(timeConsuming + "");
			}
			return returnResult;
		}

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 是否存在点击事件
	 *
	 * @return 是/否
	 */
	public boolean isClickedFlagSet() {
		final long actionStartTime = System.currentTimeMillis();
		boolean returnResult = hasFlag(256);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 创建广告
	 *
	 * @param adUnitId adUnitId
	 * @param appId    appId
	 * @param ecpm     ecpm
	 * @return 创建成功的
	 */
	public AdLoader createLoader(String adUnitId, String appId, int ecpm) {
		final long actionStartTime = System.currentTimeMillis();
		// Delegates to the provider; the middle argument is passed through as given.
		AdLoader returnResult = getLoaderProvider().findLoader(adUnitId, appId, ecpm);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 获取主要的广告池
	 *
	 * @return 广告池
	 */
	public AdListenerHolder getPrimaryPool() {
		final long actionStartTime = System.currentTimeMillis();
		AdListenerHolder returnResult = adChain;

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * Bit 4 mode. The strategy is stored before startLoad so that later reports in this run can
	 * read it.
	 */
	public void setStrategy(AdReport strategy) {
		final long actionStartTime = System.currentTimeMillis();
		resetStateFlags();
		addFlag(4);
		this.strategy = strategy;
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * Bits 2 and 128: the bit-128 cache route in requestAd and AdLoadHandler.onSuccess, with
	 * status code 3.
	 */
	public void applyInitState() {
		final long actionStartTime = System.currentTimeMillis();
		resetStateFlags();
		addFlag(2);
		addFlag(128);
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * 获取状态快照
	 *
	 * @return 状态快照
	 */
	public String getStateSnapshot() {
		final long actionStartTime = System.currentTimeMillis();
		// Same text as getStateFlagsLabel; fetchAdLoader, requestAd and AdLoadHandler use it as a
		// pool key.
		String returnResult = String.valueOf(adPositionType);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 是否存在正在显示中的广告状态
	 *
	 * @return true（有广告正在显示中）/false（没有广告正在显示中）
	 */
	public boolean isStateFlagSet2() {
		final long actionStartTime = System.currentTimeMillis();
		// Bit 2, set by resetState, clearClosedState and applyInitState. Every mode-ordered chain
		// here tests it first.
		boolean returnResult = hasFlag(2);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 获取广告回调
	 *
	 * @return 广告回调
	 */
	public AdCallbackWrapper getConfig() {
		final long actionStartTime = System.currentTimeMillis();
		// Returns the wrapper built by attachListener, not a configuration object.
		AdCallbackWrapper returnResult = adCallback;

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	/**
	 * 内部展示
	 *
	 * @param activity activity
	 * @param ecpm     ecpm
	 * @param listener 广告配置内容
	 */
	public void showInternal(final Activity activity, final int ecpm,
	                         AdContainer listener) {
		final long actionStartTime = System.currentTimeMillis();
		// A non-null container replaces adConfig for later reports and bid requests; a null one
		// keeps the current one.
		if (listener != null) {
			this.adConfig = listener;
		}
		// The show itself runs inside runOnMainThread.
		HandlerUtils.runOnMainThread(() -> showAd(activity, ecpm), false);

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
	}

	/**
	 * Bit 32 alone: the bit-32 route, retry count 0 and status code -1.
	 */
	public void applyRewardedState() {
		final long actionStartTime = System.currentTimeMillis();
		resetStateFlags();
		addFlag(32);
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

    /**
     * Created once by getLoaderProvider, which picks the pool from the mode bits at that first
     * call; later mode changes keep the same provider.
     */
    private AdLoaderProvider2 loaderProvider;

    /**
     * When true, startAdLoad fails at once with 701 if no config is cached.
     */
    private boolean pendingFallback;

    /**
     * Collects up to four pool candidates, which may be null, sorts them with LoaderComparator and
     * returns the first. The order therefore rests entirely on that comparator.
     */
    public AdLoader chooseLoader(boolean includeSnapshot, boolean loadFlag) {
        long ast = System.currentTimeMillis();

        String resolvedKey = getResolvedKey();
        String snapshot = getStateSnapshot();
        String flagsLabel = getStateFlagsLabel();
        String flagsString = getStateFlagsString();

        // The tracker and settings candidates are always added, so the list holds at least two
        // entries and get(0) is in range.
        List candidates = new ArrayList();
        AdLoader candidate;

        // The logger pool is consulted only when the caller asks for it.
        if (includeSnapshot) {
            candidate = AdCacheManager.getLogger().obtainLoader(snapshot, loadFlag);
            candidates.add(candidate);
        }

        candidate = AdCacheManager.getTracker().obtainLoader(flagsLabel, getLogTag(), getKey(), loadFlag);
        candidates.add(candidate);

        candidate = AdCacheManager.getSettings().obtainLoader(resolvedKey, loadFlag);
        candidates.add(candidate);

        // 兜底池加载器只在该广告位允许时加入
        PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(adKey);
        // The bottom pool is keyed by adKey here, while most lookups elsewhere use logTag.
        boolean allowed = BottomAdPoolManager.getInstance().isAllowedForPosition(adKey, positionConfig);
        if (allowed) {
            candidate = AdCacheManager.getReporter().getLoader(flagsString);
            candidates.add(candidate);
        }

        // 候选加载器排序后取第一个
        Collections.sort(candidates, new LoaderComparator());

        // The first entry after sorting; it may be null.
        AdLoader chosen = (AdLoader) candidates.get(0);

        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
        return chosen;
    }

    public String getResolvedKey() {
        long ast = System.currentTimeMillis();
        // An empty or null key falls back to adKey, the fixed prefix plus logTag.
        if (TextUtils.isEmpty(key)) {
            String resolved = adKey;
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882003L) {
                System.out.println(time + "");
            }
            return resolved;
        } else {
            String resolved = key;
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882003L) {
                System.out.println(time + "");
            }
            return resolved;
        }
    }

    /**
     * Null without a high-eCPM item. It is sent as the cache price of bid requests and reported as
     * bid price.
     */
    public Double getBidLimitEcpm() {
        long ast = System.currentTimeMillis();
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = highEcpmItem;
        if (item == null) {
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882003L) {
                System.out.println(time + "");
            }
            return null;
        } else {
            Double DoublePrice = item.bidLimitEcpm;
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882003L) {
                System.out.println(time + "");
            }
            return DoublePrice;
        }
    }

    /**
     * Plain setter, without the timing pattern used elsewhere.
     */
    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public String getPositionKey() {
        long ast = System.currentTimeMillis();
        String s = positionKey;
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882003L) {
            System.out.println(time + "");
        }
        return s;
    }

    /**
     * Offset rises by one per call. processAdRequest reports it as batch size.
     */
    public void incrementOffset(String type) {
        long ast = System.currentTimeMillis();
        AdCacheEntry entry = getOrCreateSlotCache(type);
        entry.setOffset(entry.getOffset() + 1);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    /**
     * Read by startAdLoad, which returns while this is true.
     */
    public boolean isLoading() {
        long ast = System.currentTimeMillis();
        boolean result = this.loading.get();
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
        return result;
    }

    @Deprecated
    public void showErrorToast() {
        long ast = System.currentTimeMillis();
        // The toast appears only when AppSdkFacade allows toasts and uses appContext as it is now.
        if (AppSdkFacade.isToastEnabled()) {
            String toastText = TextCodec.decode("");
            Toast.makeText(appContext, toastText, Toast.LENGTH_SHORT).show();
        }
        AdContainer currentContainer = adConfig;
        // The recorder receives the container's message, or null without a container.
        adRecorder.onError(currentContainer != null ? currentContainer.getMessage() : null);

        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    /**
     * Priority rises by one per call. processAdRequest reports it as priority level.
     */
    public void incrementPriority(String type) {
        long ast = System.currentTimeMillis();
        AdCacheEntry entry = getOrCreateSlotCache(type);
        entry.setPriority(entry.getPriority() + 1);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    /**
     * Unknown ids create a record before the answer is read.
     */
    public boolean isVisibleAt(String type) {
        long ast = System.currentTimeMillis();
        AdCacheEntry entry = getOrCreateSlotCache(type);
        boolean z = entry.isVisible();
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882003L) {
            System.out.println(time + "");
        }
        return z;
    }

    /**
     * Null without a strategy; otherwise the strategy's price.
     */
    public Double getStrategyValue() {
        long ast = System.currentTimeMillis();
        AdReport currentStrategy = strategy;
        if (currentStrategy == null) {
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882003L) {
                System.out.println(time + "");
            }
            return null;
        } else {
            Double value = currentStrategy.getPrice();
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882003L) {
                System.out.println(time + "");
            }
            return value;
        }
    }

    public void applyZoneRange(String type,
            PlaceRangeResolver.ZoneRange range) {
        long ast = System.currentTimeMillis();
        // A null range changes nothing and creates no record.
        if (range == null) {
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882004L) {
                System.out.println(time + "");
            }
            return;
        }
        AdCacheEntry entry = getOrCreateSlotCache(type);
        AdPositionConfig config = entry.getConfig();
        if (config != null) {
            config.setCaption2(range.code);
            config.setAlias2(range.label);
            config.setProgress(range.position);
            config.setRatio(range.key);
            config.setBundleId(range.name);
            // Level is set to 2 here and then decided again below.
            config.setLevel(2);

            // A positive offset2 becomes the level, and anything else gives 2. Example: offset2 5
            // gives level 5, and 0 gives 2.
            if (config.getOffset2() > 0) {
                config.setLevel(config.getOffset2());
            } else {
                config.setLevel(2);
            }

            // 设置父策略规则信息
            StrategyConfig.StrategyRule rule = range.parent;
            // The parent rule adds its page index, name and code only when present.
            if (rule != null) {
                config.setPageIndex(rule.getPageIndex());
                config.setRange(range.parent.getName(), range.parent.getCode());
            }
        }
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    /**
     * The wrapper holds this same list, so the new listener receives events from the current
     * wrapper too.
     */
    public void addListener(AdListener2 listener) {
        long ast = System.currentTimeMillis();
        listeners.add(listener);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882003L) {
            System.out.println(time + "");
        }
    }

    /**
     * Show entry that can wait for a config. It returns while loading, or while no mode bit is
     * set, and otherwise shows with the cached config or installs adSettings to show once a config
     * result arrives.
     */
    public void startAdLoad(Activity activity, int i) {
        long ast = System.currentTimeMillis();
        if (isLoading() || stateFlags == 0) {
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882004L) {
                System.out.println(time + "");
            }
            return;
        }
        // The config is looked up by adKey here, not by logTag.
        PositionConfigBean bean = AdConfigCache.getPositionConfig(adKey);
        if (bean == null) {
            // No cached config for this position
            this.adSettings = new AdLoadCallback() {
                // Failure from any AdLoadHandler becomes an error slot info with the same code and
                // message.
                @Override
                public void onFail(int i, String adId) {
                    long ast = System.currentTimeMillis();
                    if (AdLoadController.getDispatcher(AdLoadController.this) != null) {
                        AdSlotInfo error = new AdSlotInfo();
                        error.setType(i);
                        error.setName(adId);
                        AdLoadController.getDispatcher(AdLoadController.this).onAdError(error);
                    }
                    long astEnd = System.currentTimeMillis();
                    long time = astEnd - ast;
                    if (time > 1752558882002L) {
                        System.out.println(time + "");
                    }
                }

                // Success from any AdLoadHandler triggers the show with the captured activity and
                // int.
                @Override
                public void onSuccess(PositionConfigBean loadedBean) {
                    long ast = System.currentTimeMillis();
                    AdLoadController.requestAdTimed(AdLoadController.this, activity, i, loadedBean);
                    long astEnd = System.currentTimeMillis();
                    long time = astEnd - ast;
                    if (time > 1752558882002L) {
                        System.out.println(time + "");
                    }
                }
            };
            // With pendingFallback set, the new callback fails at once with 701. Otherwise it
            // waits for the next AdLoadHandler result.
            if (this.pendingFallback) {
                AppLogger.debug(this.logTag, TextCodec.decode("") + this.adKey);
                this.adSettings.onFail(701, TextCodec.decode(""));
            } else {
                AppLogger.debug(this.logTag, TextCodec.decode("") + this.adKey);
            }
        } else {
            // Cached config found, request right away
            AppLogger.debug(this.logTag, TextCodec.decode("") + this.adKey);
            // Cached config found: the show path runs directly.
            requestAd(activity, i, bean);
        }
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    /**
     * resetState leaves 258 (256|2) and has already called startLoad once. Adding FLAG_PRELOAD (2)
     * keeps 258, and startLoad runs a second time.
     */
    public void restartLoad() {
        long ast = System.currentTimeMillis();
        resetState();
        addFlag(FLAG_PRELOAD);
        startLoad();
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882003L) {
            System.out.println(time + "");
        }
    }

    /**
     * As restartLoad, with bit 512 added, so stateFlags becomes 770 (512|256|2) before the second
     * startLoad. getStatusCode still gives 3, because bit 2 comes first.
     */
    public void restartLoadWithFlag() {
        long ast = System.currentTimeMillis();
        resetState();
        addFlag(512);
        addFlag(FLAG_PRELOAD);
        startLoad();
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882003L) {
            System.out.println(time + "");
        }
    }

    public void copyToCache(String str, AdLoader loader) {
        long ast = System.currentTimeMillis();
        AdCacheEntry entry = getOrCreateSlotCache(str);
        AdPositionConfig sourceConfig = loader.getPositionConfig();
        AdPositionConfig targetConfig = entry.getConfig();
        // Fields are copied only when the record already holds a config. The loader's config is
        // read directly.
        if (targetConfig != null) {
            targetConfig.setLegacyPath(sourceConfig.getLegacyValue());
            targetConfig.setCategory2(sourceConfig.getAlias());
            targetConfig.setRegion(sourceConfig.getUserName2());
            targetConfig.setSessionId(sourceConfig.getSubtitle2());
            targetConfig.setScore(sourceConfig.getWeight4());
            targetConfig.setScale(sourceConfig.getEffectiveWeight());
            targetConfig.setEnabled(sourceConfig.isEnabled());
        }
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    public AdLoaderProvider2 getLoaderProvider() {
        long ast = System.currentTimeMillis();
        AdLoaderProvider2 provider = this.loaderProvider;
        // A provider from an earlier call is returned whatever the current bits are.
        if (provider != null) {
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882004L) {
                System.out.println(time + "");
            }
            return provider;
        } else if (isStateFlag1024Set()) {
            this.loaderProvider = AdCacheManager.createTracker(this.positionKey);
        } else if (isLoadFailedFlagSet()) {
            this.loaderProvider = AdCacheManager.createReporter(this.positionKey);
        } else {
            this.loaderProvider = AdCacheManager.createSettings(this.positionKey);
        }
        AdLoaderProvider2 created = this.loaderProvider;
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
        return created;
    }

    public String getScene() {
        long ast = System.currentTimeMillis();
        String str = this.scene;
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
        return str;
    }

    /**
     * resetState leaves 258 and starts once. Bit 1 then gives 259, and startLoad runs again; with
     * bit 1 set, showAd(Activity, int) does nothing.
     */
    public void resetAll() {
        long ast = System.currentTimeMillis();
        AppLogger.debug(this.logTag, this + TextCodec.decode(""));
        resetState();
        addFlag(FLAG_ACTIVE);
        startLoad();
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882003L) {
            System.out.println(time + "");
        }
    }

    public boolean isCurrentLoaderReady() {
        long ast = System.currentTimeMillis();
        // Checks cachedLoader, the loader the instance getCurrentLoader returns.
        boolean z = getCurrentLoader() != null && getCurrentLoader().isReady();
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
        return z;
    }

    public void delegateLoader(String str,
            AdLoader loader) {
        long ast = System.currentTimeMillis();
        // Puts into the lazily created provider, so the pool depends on the bits at the provider's
        // first use.
        getLoaderProvider().putLoader(str, loader);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    public void setConfigFlag(String str, boolean z) {
        long ast = System.currentTimeMillis();
        // The record must already hold a config, as set by AdLoadHandler.onSuccess.
        getOrCreateSlotCache(str).getConfig().setFlag(z);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    /**
     * The close reaches the listeners first. Then a reusable cachedLoader re-enters bit-8 mode
     * through setAvailableLoader, which resets the bits and calls startLoad.
     */
    public void onClose() {
        long ast = System.currentTimeMillis();
        AdCallbackWrapper dispatcher = this.adCallback;
        if (dispatcher != null) {
            dispatcher.onAdClosed();
        }
        AdLoader loader = getCurrentLoader();
        if (loader != null && loader.canReuse()) {
            setAvailableLoader(loader);
        }
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    /**
     * Shows with id -1 and keeps the current container.
     */
    public void showAd(Activity activity) {
        long ast = System.currentTimeMillis();
        showInternal(activity, -1, null);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    /**
     * Delegates with no listener, so adCallback wraps only the shared list.
     */
    public AdLoadController(Context context,
                            @NonNull TimedText callback, AdContainer cid) {
        this(context, callback, cid, null);
    }

    /**
     * Helper over one controller. The static members read the shared ParamStore, and the instance
     * members reach that controller's recorder and slot records.
     */
    public static final class StatsBuilder {
        private final AdLoadController manager;

        public StatsBuilder(AdLoadController od) {
            manager = od;
        }

        /**
         * Values from every controller, since the store is shared.
         */
        public static Map<String, String> collectValues() {
            long j = System.currentTimeMillis();
            Map<String, String> v = getStatsReporter().getValues();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
            return v;
        }

        public static void writeValues(JSONObject jSONObject) {
            long j = System.currentTimeMillis();
            getStatsReporter().writeTo(jSONObject);
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        public static boolean hasValues() {
            long j = System.currentTimeMillis();
            boolean b1 = getStatsReporter().hasValues();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
            return b1;
        }

        public void markLoaded() {
            long j = System.currentTimeMillis();
            getAdRecorder(manager).setStatusLoaded();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        /**
         * d goes into both ratio and progress, s1 into both alias and caption, and s2 names the
         * record. Nothing changes when the record has no config.
         */
        public void updateRecord(double d, String s1, String s2) {
            long j = System.currentTimeMillis();
            AdCacheEntry eventListener = manager.getOrCreateSlotCache(s2);
            AdPositionConfig adEventRecord = eventListener.getConfig();
            if (adEventRecord != null) {
                adEventRecord.setRatio(d);
                adEventRecord.setProgress(d);
                adEventRecord.setAlias2(s1);
                adEventRecord.setCaption2(s1);
            }
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        public void markFailed() {
            long j = System.currentTimeMillis();
            getAdRecorder(manager).setStatusFailed();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        public boolean isActive() {
            long j = System.currentTimeMillis();
            boolean ckClz = manager.isEnabled();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
            return ckClz;
        }

        // a chain's load started: the recorder's state goes back to loading
        public void recordStart() {
            getAdRecorder(manager).setStatusStarted();
        }

        /**
         * Hands the range to the recorder; slot records are not touched.
         */
        public void addRange(PlaceRangeResolver.ZoneRange range) {
            long j = System.currentTimeMillis();
            getAdRecorder(manager).saveSource(range);
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }
    }

    /**
     * Load callback for one config request. Its logTag field holds the id it was built with, a
     * scene or session id, not the controller's logTag, and it keys the slot record used for
     * timing.
     */
    public static class AdLoadHandler implements AdLoadCallback {
        private final String logTag;
        private final AdLoadController adManager;

        public AdLoadHandler(AdLoadController manager, String logTag) {
            this.logTag = logTag;
            this.adManager = manager;
        }

        /**
         * With no chain, it only posts handleFailure. Otherwise it labels the slot, clears
         * finished, starts the chain and arms a timeout of chain timeout times chain length.
         * Example: 5000 ms with three nodes gives 15000 ms before clearLoader runs.
         */
        private void processLoad() {
            long j = System.currentTimeMillis();
            if (adManager.getCurrentRequest() == null) {
                AppLogger.error(adManager.getLogTag(), StringCipher.decode("") + getAppId(adManager) + StringCipher.decode("") + getAppKey(adManager) + StringCipher.decode(""));
                HandlerUtils.postToMainThread(this::handleFailure);
                long b2 = System.currentTimeMillis();
                long r = b2 - j;
                if (r > 1752558882002L) {
                    System.out.println(r + "");
                }
                return;
            }

            reportEvent(adManager, logTag);

            AppLogger.info(adManager.getLogTag(), StringCipher.decode("") + getAppKey(adManager));

            setFinished(adManager, false);

            adManager.getCurrentRequest().onStart();

            int limit = adManager.getChainLength();

            // Removes every pending message on the controller's handler first, so only the newest
            // timeout is armed.
            getHandler(adManager).removeCallbacksAndMessages(null);
            getHandler(adManager).postDelayed(() -> {
                long j1 = System.currentTimeMillis();
                clearLoader(adManager);

                long b21 = System.currentTimeMillis();
                long r1 = b21 - j1;
                if (r1 > 1752558882002L) {
                    System.out.println(r1 + "");
                }
            }, adManager.getCurrentRequest().getTimeout() * limit);

            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }


        /**
         * With bit 2, the loader provider is parked under this handler's id before the failure is
         * reported.
         */
        private void handleFailure() {
            long j = System.currentTimeMillis();
            if (adManager.isStateFlagSet2()) {
                AppLogger.debug(adManager.getLogTag(), StringCipher.decode(""));
                adManager.reportLoaderCache(logTag);
            }

            if (getDispatcher(adManager) != null) {
                getDispatcher(adManager).onAdFailed(StringCipher.decode("") + getAppId(adManager) + StringCipher.decode("") + getAppKey(adManager) + StringCipher.decode(""));
            }
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        /**
         * Runs through a main-thread post from onFail. It logs the message, then fails the wrapper
         * with it.
         */
        private void logFailure(String msg) {
            long j = System.currentTimeMillis();
            adManager.appendLog(msg);

            if (getDispatcher(adManager) != null) {
                getDispatcher(adManager).onAdFailed(msg);
            }
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        /**
         * Used when a config arrives empty but with a strategy id. The failure message is the
         * position name plus a fixed suffix.
         */
        private void onPositionFailed(PositionConfigBean bean) {
            long j = System.currentTimeMillis();
            adManager.appendLog(bean.getAdPosName());

            if (getDispatcher(adManager) != null) {
                getDispatcher(adManager).onAdFailed(bean.getAdPosName() + StringCipher.decode(""));
            }
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        /**
         * Ignored once the controller is destroyed. Otherwise adSettings hears first, the error is
         * logged, a failure record is reported, and the wrapper fails through a main-thread post.
         */
        @Override
        public void onFail(int code, String message) {
            long j = System.currentTimeMillis();
            if (adManager == null || adManager.destroyed) {
                long b2 = System.currentTimeMillis();
                long r = b2 - j;
                if (r > 1752558882002L) {
                    System.out.println(r + "");
                }
                return;
            }

            if (getAdSettings(adManager) != null) {
                getAdSettings(adManager).onFail(code, message);
            }

            // The record is created when missing, in which case the elapsed time below counts from
            // its initial last-update value.
            AdCacheEntry eventListener = adManager.getOrCreateSlotCache(logTag);

            long lastUpdate = eventListener.getLastUpdate();

            // Code -2 gets a multi-line error banner; any other code gets one line.
            if (code == -2) {
                AppLogger.error(null, StringCipher.decode(""));
                AppLogger.error(null, StringCipher.decode("") + getAppKey(adManager) + StringCipher.decode("") + code + " " + message + StringCipher.decode(""));
                AppLogger.error(null, StringCipher.decode(""));
                AppLogger.error(null, StringCipher.decode(""));
                AppLogger.error(null, StringCipher.decode(""));
                AppLogger.error(null, StringCipher.decode(""));

            } else {
                AppLogger.error(null, getAppKey(adManager) + StringCipher.decode("") + code + " " + message);
            }

            // Elapsed time since the record's last update. Example: last update 12000 and uptime
            // 12480 give 480 ms.
            long m = SystemClock.uptimeMillis() - lastUpdate;

            AppLogger.debug(null, StringCipher.decode("") + getAppKey(adManager) + StringCipher.decode("") + m);

            AdPositionConfig adEventRecord = new AdPositionConfig();
            adEventRecord.setRecordId(adManager.hashCode());
            adEventRecord.setLogTag(logTag);
            adEventRecord.setAdKey(getAppKey(adManager));
            adEventRecord.setStartTime2(lastUpdate);

            // With bit 64, last-seen time comes from setHighEcpm's cacheTime instead of the
            // current uptime.
            if (adManager.isLoadFailedFlagSet()) {
                adEventRecord.setLastSeenTime(getCacheTime(adManager));
            } else {
                adEventRecord.setLastSeenTime(SystemClock.uptimeMillis());
            }

            // Source label by mode, in the fixed order 2, 64, 1024, 256, 512, 2048, with a default
            // label otherwise.
            if (adManager.isStateFlagSet2()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isLoadFailedFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isStateFlag1024Set()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isClickedFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isDisplayedFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isClosedFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else {
                adEventRecord.setSource(StringCipher.decode(""));
            }


            // The error code and message travel in these two fields, together with the state bits
            // as a binary string.
            adEventRecord.setSlotCountValue(code);
            adEventRecord.setServerTag(message);
            adEventRecord.setStateBits(adManager.getStateBinaryString());

            if (getAdConfig(adManager) != null) {
                adEventRecord.setConfigJson(getAdConfig(adManager).getConfigJson());
            }
            SignalReporter.reportSignal(adEventRecord);

            EventReporter5.getInstance(getAppContext(adManager)).reportAdCustom(3, getAppKey(adManager), "", "", message);


            HandlerUtils.postToMainThread(() -> logFailure(message));

            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        /**
         * Config result. After forwarding to adSettings and binding the config, it tries, in
         * order, the bit-1 cache route, the bit-8 current loader and the bit-128 cache report,
         * then fails empty configs and otherwise records timing and starts the waterfall.
         */
        @Override
        public void onSuccess(PositionConfigBean result) {
            final long codeStart = System.currentTimeMillis();
            if (adManager == null || adManager.destroyed) {
                final long timeCount2 = System.currentTimeMillis() - codeStart;
                if (timeCount2 > 1752558882002L) {
                    System.out.println(timeCount2 + "");
                }
                return;
            }

            if (getAdSettings(adManager) != null) {
                getAdSettings(adManager).onSuccess(result);
            }

            // setScene writes the controller's key to the purchase position id.
            AdLoadController.setScene(adManager, result.getVAdPosId());
            AdLoadController.setAdPositionType(adManager, result.getAdPositionType());
            AdLoadController.setAdPositionTypeName(adManager, result.getAdPositionTypeName());
            AdLoadController.getAdRecorder(adManager).bindConfig(result, logTag);

            // Both branches give the result's position type as text, because setAdPositionType has
            // just copied it. Example: type 4 gives "4".
            final String currentWindow = adManager.isLoadFailedFlagSet() ||
                    adManager.isStateFlag1024Set() ?
                    String.valueOf(result.getAdPositionType()) : adManager.getStateSnapshot();
            adManager.positionKey = currentWindow;

            // Auto or bid strategies make AdConfigManager refresh its config on the next fetch.
            if (result.isAutoStrategy() || result.isBidStrategy()) {
                AppLogger.info(SignalReporter.logTag, adManager.getLogTag() + StringDecoder.decode(""));
                AdConfigManager.getInstance2().markForceRefresh();
            }
            // Bit 1: a key already cached in AdCacheManager2 ends here, and otherwise a pool
            // loader, marked used, is shown through showCachedAd. With no loader, the later checks
            // still run.
            if (adManager.isStateFlag1Set()) {
                if (!TextUtils.isEmpty(getKey(adManager))) {
                    boolean cached = AdCacheManager2.getInstance().isCached(getKey(adManager), adManager);
                    if (cached) {
                        AppLogger.verbose(adManager.getTag(), StringDecoder.decode("") + AdLoadController.getAppKey(adManager) + StringDecoder.decode("") + getKey(adManager) + StringDecoder.decode(""));
                        final long timeCount2 = System.currentTimeMillis() - codeStart;
                        if (timeCount2 > 1752558882002L) {
                            System.out.println(timeCount2 + "");
                        }
                        return;
                    }
                    AppLogger.verbose(adManager.getTag(), StringDecoder.decode("") + AdLoadController.getAppKey(adManager) + StringDecoder.decode("") + getKey(adManager) + StringDecoder.decode(""));
                }
                final AdLoader adLoader = AdLoadController.requestAdLoader(adManager, result, false);
                if (adLoader != null) {
                    AdLoadController.showCachedAdTimed(adManager, result, adLoader, logTag);
                    final long timeCount2 = System.currentTimeMillis() - codeStart;
                    if (timeCount2 > 1752558882002L) {
                        System.out.println(timeCount2 + "");
                    }
                    return;
                }
            }
            // Bit 8 with a current loader starts a chain straight from it.
            if (adManager.isStateFlag8Set() && AdLoadController.getCurrentLoader(adManager) != null) {
                AdLoadController.startLoadRequestTimed(adManager, result, AdLoadController.getCurrentLoader(adManager));
                AppLogger.verbose(adManager.getTag(), AdLoadController.getAppKey(adManager) + " " + getKey(adManager) + StringDecoder.decode(""));
                final long timeCount2 = System.currentTimeMillis() - codeStart;
                if (timeCount2 > 1752558882002L) {
                    System.out.println(timeCount2 + "");
                }
                return;
            }
            // Bit 128 reports a pool hit as loaded without showing it; true leaves the loader in
            // its pool.
            if (adManager.isStateFlag128Set()) {
                final AdLoader adLoader = AdLoadController.requestAdLoader(adManager, result, true);
                if (adLoader != null) {
                    AppLogger.debug(adManager.getTag(), AdLoadController.getAppKey(adManager) + " " + getKey(adManager) + StringDecoder.decode(""));
                    AdLoadController.getAdRecorder(adManager).applyFallbackStrategy(result);
                    if (AdLoadController.getDispatcher(adManager) != null) {
                        AdLoadController.getDispatcher(adManager).onAdLoaded();
                    }
                    final long timeCount2 = System.currentTimeMillis() - codeStart;
                    if (timeCount2 > 1752558882002L) {
                        System.out.println(timeCount2 + "");
                    }
                    return;
                }
            }
            // From here on the auto strategy applies and a waterfall is requested.
            AdLoadController.getAdRecorder(adManager).applyAutoStrategy(result);
            final int adPositionType = result.getAdPositionType();
            // The configured value for this position type is stamped on both records as their
            // timestamp.
            final int oneMin = AdConfigManager.getInstance2().getConfigItem(adPositionType).value;
            final AdCacheEntry slotCache = adManager.getOrCreateSlotCache(logTag);
            final long lastUpdate = slotCache.getLastUpdate();

            // An empty config with a strategy id is reported with slot count 0, and the failure is
            // posted to the main thread.
            if (result.isEmpty() && !TextUtils.isEmpty(result.getStgId())) {
                final AdPositionConfig adEventRecord = AdPositionConfig.fromPositionConfig(result);
                adEventRecord.setOwnerHash(adManager.hashCode());
                SignalReporter.applyLimitConfig(adEventRecord, result);
                adEventRecord.setTag(logTag);
                adEventRecord.setAppKey(AdLoadController.getAppKey(adManager));
                adEventRecord.setStartTime2(SystemClock.uptimeMillis());
                if (adManager.isStateFlagSet2()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isLoadFailedFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isStateFlag1024Set()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isClickedFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isDisplayedFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isClosedFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else {
                    adEventRecord.setSource(result.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
                adEventRecord.setEnabled2(result.isConfigFromCache());
                if (adManager.isLoadFailedFlagSet()) {
                    adEventRecord.setLastSeenTime(AdLoadController.getCacheTime(adManager));
                } else {
                    adEventRecord.setLastSeenTime(SystemClock.uptimeMillis());
                }
                adEventRecord.setSlotCountValue(0);
                adEventRecord.setTimestamp(oneMin);
                adEventRecord.setStateString(adManager.getStateBinaryString());
                if (getAdConfig(adManager) != null) {
                    adEventRecord.setPriorityValue(getAdConfig(adManager).getPriority());
                }
                SignalReporter.reportSignal(adEventRecord);
                AppLogger.verbose(adManager.getTag(), AdLoadController.getAppKey(adManager) + " " + getKey(adManager) + StringDecoder.decode(""));
                HandlerUtils.postToMainThread(() -> {
                    onPositionFailed(result);
                });
                final long timeCount2 = System.currentTimeMillis() - codeStart;
                if (timeCount2 > 1752558882002L) {
                    System.out.println(timeCount2 + "");
                }
                return;
            }
            // This timestamp is what processAdRequest later subtracts to get the wait time for the
            // slot.
            final long requestStartTime = SystemClock.uptimeMillis();
            slotCache.setTimestamp(requestStartTime);
            // This record is stored on the slot and later read by processAdRequest. It carries the
            // fill target as max retries and the bid limit as bid price.
            final AdPositionConfig adEventRecord = AdPositionConfig.fromPositionConfig(result);
            adEventRecord.setTag(logTag);
            adEventRecord.setAppKey(AdLoadController.getAppKey(adManager));
            adEventRecord.setMaxRetries(result.getFillAdTargetNum());
            adEventRecord.setStartTime2(requestStartTime);
            if (adManager.isStateFlagSet2()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isLoadFailedFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isStateFlag1024Set()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isClickedFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isDisplayedFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isClosedFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else {
                adEventRecord.setSource(result.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adEventRecord.setTimestamp(oneMin);
            adEventRecord.setEnabled2(result.isConfigFromCache());
            adEventRecord.setUsePresetCache(result.isUsePresetCache());
            adEventRecord.setUseLocalStgReason(result.getUseLocalStgReason());
            adEventRecord.setStateString(adManager.getStateBinaryString());
            if (getAdConfig(adManager) != null) {
                adEventRecord.setPriorityValue(getAdConfig(adManager).getPriority());
            }
            adEventRecord.setBidPrice(adManager.getBidLimitEcpm());
            SignalReporter.applyLimitConfig(adEventRecord, result);
            slotCache.setConfig(adEventRecord);

            // A second record is reported now, starting at the last update, while the first waits
            // for processAdRequest.
            final AdPositionConfig adEventRecord2 = AdPositionConfig.fromPositionConfig(result);
            SignalReporter.applyLimitConfig(adEventRecord2, result);
            adEventRecord2.setTag(logTag);
            adEventRecord2.setOwnerHash(adManager.hashCode());
            adEventRecord2.setAppKey(AdLoadController.getAppKey(adManager));
            adEventRecord2.setStartTime2(lastUpdate);
            if (adManager.isStateFlagSet2()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isLoadFailedFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isStateFlag1024Set()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isClickedFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isDisplayedFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isClosedFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else {
                adEventRecord2.setSource(result.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adEventRecord2.setEnabled2(result.isConfigFromCache());
            adEventRecord2.setUseLocalStgReason(result.getUseLocalStgReason());
            if (adManager.isLoadFailedFlagSet()) {
                adEventRecord2.setLastSeenTime(AdLoadController.getCacheTime(adManager));
            } else {
                adEventRecord2.setLastSeenTime(SystemClock.uptimeMillis());
            }
            adEventRecord2.setSlotCountValue(0);
            adEventRecord2.setTimestamp(oneMin);
            adEventRecord2.setStateString(adManager.getStateBinaryString());
            if (getAdConfig(adManager) != null) {
                adEventRecord2.setPriorityValue(getAdConfig(adManager).getPriority());
            }
            SignalReporter.reportSignal(adEventRecord2);

            // Position details go into the debug log buffer only while debug is enabled.
            adManager.appendLog(StringDecoder.decode("") + AdLoadController.getAppId(adManager));
            adManager.appendLog(StringDecoder.decode("") + AdLoadController.getAppKey(adManager));
            adManager.appendLog(StringDecoder.decode("") + result.getCpAdPosId());
            adManager.appendLog(StringDecoder.decode("") + result.getVAdPosId());
            adManager.appendLog(StringDecoder.decode("") + result.getAdPosName());
            adManager.appendLog(StringDecoder.decode("") + result.getStgId());
            AppLogger.debug(adManager.getTag(), StringDecoder.decode("") + AdLoadController.getAppId(adManager) + StringDecoder.decode("") + AdLoadController.getAppKey(adManager) + StringDecoder.decode("") + result.getVAdPosId());
            // Starts the waterfall under this handler's id. handleFailure is the runnable that
            // runWithRequest runs once AdLoaderDispatcher delivers a waterfall.
            AdLoadController.loadWithConfig(adManager, logTag, result, () -> {
                handleFailure();
            });
            final long timeCount2 = System.currentTimeMillis() - codeStart;
            if (timeCount2 > 1752558882002L) {
                System.out.println(timeCount2 + "");
            }
        }
    }

    // ---- what the waterfalls, caches and request helper ask of the controller ----
    // Where this controller's loaded but unshown loaders go: the shared or the grouped pool when marked so, else the
    // common pool.
    private boolean sharedPool;
    private boolean groupedPool;
    private boolean autoShow;

    /**
     * Plain setters for the pool choice described above; nothing in this class reads them except
     * the matching getters.
     */
    public void setSharedPool(boolean shared) { this.sharedPool = shared; }
    public void setGroupedPool(boolean grouped) { this.groupedPool = grouped; }
    public boolean isShared() { return sharedPool; }
    public boolean isGrouped() { return groupedPool; }
    // Whether the ad shows as soon as it is loaded (AdLoader.Builder(..).autoShow()).
    public void setAutoShow(boolean autoShow) { this.autoShow = autoShow; }
    public boolean isAutoShow() { return autoShow; }

    public boolean isFinished() { return finished; }
    /**
     * True while a bit-32 request holds the guard.
     */
    public boolean isCanceled() { return cancelling.get(); }
    public String getSourceName() { return sourceTag; }
    public void setSceneId(String sceneId) { this.scene = sceneId; }
    // A bidding strategy (setStrategy) makes the chain bid.
    public boolean isBiddingEnabled() { return strategy != null; }
    /**
     * Bit 2, the same bit that resetState, clearClosedState and applyInitState set.
     */
    public boolean isPreloadFlagSet() { return hasFlag(FLAG_PRELOAD); }

    public boolean containsLoader(AdLoader loader) {
        if (loader == null) return false;
        // Identity checks: the bit-8 loader and the shown loader match before the chain is
        // searched.
        if (loader == currentLoader || loader == cachedLoader) return true;
        return adChain != null && adChain.indexOfLoader(loader) >= 0;
    }

    // A waterfall's load as the slot records keep it, by the waterfall's request id.
    public void startRequest(String requestId) {
        // The record is stamped with wall-clock time and cleared of loaded and ready, so
        // processAdRequest treats the request as new.
        AdCacheEntry entry = getOrCreateSlotCache(requestId);
        entry.setTimestamp(System.currentTimeMillis());
        entry.setLoaded(false);
        entry.setReady(false);
    }
    /**
     * Drops the record; a later lookup creates a fresh one.
     */
    public void cancelRequest(String requestId) { adRecords.remove(requestId); }
    public boolean containsRequest(String requestId) { return adRecords.containsKey(requestId); }
    /**
     * True when the record exists and the controller is in bit-64 mode; the request id only needs
     * a record.
     */
    public boolean isRequestFailed(String requestId) { return containsRequest(requestId) && isLoadFailedFlagSet(); }
    /**
     * dispatchNext and recordEvent raise the priority and offset that processAdRequest reports.
     */
    public void dispatchNext(String requestId) { incrementPriority(requestId); }
    public void recordEvent(String requestId) { incrementOffset(requestId); }
    /**
     * Overwrites the count seeded from CounterRegistry.
     */
    public void recordCount(String requestId, int count) { getOrCreateSlotCache(requestId).setCount(count); }
    // A waterfall of the named source starts loading; a source whose ad was taken is recorded.
    public void markLoading(String sourceName) { loading.set(true); appendLog(sourceName); }
    public void recordSource(String sourceName) { this.sourceTag = sourceName; }
    // A waterfall dropped its loaders of a layer: the layer's record goes.
    public void removeLayer(String layer) { if (layer != null) adRecords.remove(layer); }
}
