package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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

// AdLoadController 负责单个广告位的加载调度、回调分发与请求上报
public class AdLoadController {
    // stateFlags 中使用的状态位
    private static final int FLAG_LOADED = 1 << 4;
    private static final int FLAG_BIT_4 = 4;
    private static final int FLAG_BIT_64 = 64;
    private static final int FLAG_BIT_2048 = 2048;
    private static final int FLAG_BIT_256 = 256;
    private static final int FLAG_BIT_1024 = 1024;
    private static final int FLAG_BIT_2 = 2;
    private static final int FLAG_BIT_128 = 128;
    private static final int FLAG_BIT_32 = 32;
    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_BIT_8 = 8;
    private static final int FLAG_BIT_512 = 512;
    @Deprecated
    public static final String LEGACY_TEXT = TextCodec.decode("");
    public static long defaultTimeoutMs = 5000L;
    private static final SharedFlags SHARED_STATE = new SharedFlags();
    private int adPositionType;
    private long expireTime;
    private AdReport strategy;
    private long lastRequestTime2;
    private AdWaterfall waterfall;
    private boolean finished;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private boolean paused;
    private AdLoader currentLoader;
    private long cacheTime;
    public String sourceTag;
    private String scene;
    private String adPositionTypeName;
    private AdLoadCallback adSettings;
    private long requestStartTime;
    private AdLoadListener adCallback;
    private AdPoolItemHolder listener;
    private boolean enabled;
    private RefreshScheduler refreshScheduler;
    private String key;
    private StringBuilder logBuffer;
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean loading = new AtomicBoolean();
    private int stateFlags = 0;
    private final Map<String, CacheEntry> slotCaches = new ConcurrentHashMap<>();
    private boolean fallbackEnabled = false;
    private AdLoader cachedLoader = null;
    private Context appContext;
    private final Handler handler;
    private final String instanceTag;
    private final String logTag;
    private AdContainer adConfig;
    private TimedText reporter;
    private String adKey;
    private final AtomicBoolean preloading;
    private final AdRequestManager adRecorder;
    public volatile boolean canceled;

    public AdLoadController(Context context, @NonNull TimedText mo) {
        this(context, mo, null, null);
    }
	public static void requestAdTimed(AdLoadController controller, Activity activity, int index, PositionConfigBean bean) {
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
	private void postRunWithRequest(Runnable runnable, AdWaterfall request) {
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
	private void reportHighEcpmItem() {
		long _speed$start = System.currentTimeMillis();
		setSceneId(TextCodec.decode("") + logTag);
		if (highEcpmItem != null) {
			String sessionId = SignalReporter.getSessionId();
			getOrCreateSlotCache(sessionId).setLastUpdate(lastRequestTime2);
			if (highEcpmItem.isSuccess()) {
				new AdLoadHandler(this, sessionId).onAdPositionLoad(highEcpmItem);
			} else {
				new AdLoadHandler(this, sessionId).onLoadFailed(-1, highEcpmItem.errorMsg);
			}
		} else {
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
	private void dispatchPositionLoad() {
		long _speed$start = System.currentTimeMillis();
		PositionConfigBean bean = AdConfigCache.findPositionConfig(logTag);
		String sessionId = SignalReporter.getSessionId();
		HandlerUtils.postToMainThread(() -> dispatchAd(bean, sessionId));
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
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
		appContext = null;
		adConfig = null;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882004L) {
			System.out.println(_speed$cost + "");
		}
	}
	private void fillFromPoolItem() {
		long _speed$start = System.currentTimeMillis();
		setSceneId(TextCodec.decode("") + logTag);
		if (listener == null || listener.getPoolItem() == null) {
			if (adCallback != null) {
				adCallback.onAdFailed(TextCodec.decode(""));
			}
		} else {
			String sessionId = SignalReporter.getSessionId();
			CacheEntry adScheduler = getOrCreateSlotCache(sessionId);
			adScheduler.setLastUpdate(SystemClock.uptimeMillis());
			if (listener.getPoolItem().isSuccess()) {
				new AdLoadHandler(this, sessionId).onAdPositionLoad(listener.getPoolItem());
			} else {
				new AdLoadHandler(this, sessionId).onLoadFailed(-1, listener.getPoolItem().errorMsg);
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
			bean = AdConfigCache.findPositionConfig(logTag);
		}
		if (bean != null) {
			ecpmResultAdEntity.setCpAdPosId(bean.getCpAdPosId());
			ecpmResultAdEntity.setVAdPosId(bean.getVAdPosId());
			ecpmResultAdEntity.setVadPosName(bean.getVadPosName());
			ecpmResultAdEntity.setAdPosName(bean.getAdPosName());
			ecpmResultAdEntity.setAdPositionType(bean.getAdPositionType());
			ecpmResultAdEntity.setAdPositionTypeName(bean.getAdPositionTypeName());
			ecpmResultAdEntity.setDeviceKey(TextCodec.decode(""));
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
	private boolean hasFlag(int flag) {
		long _speed$start = System.currentTimeMillis();
		boolean _speed$result$ = (stateFlags & flag) == flag;
		long _speed$cost = System.currentTimeMillis() - _speed$start;
		if(_speed$cost > 1752558882003L) {
			System.out.println(_speed$cost + "");
		}
		return _speed$result$;
	}
}
