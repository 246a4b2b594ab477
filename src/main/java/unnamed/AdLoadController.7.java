package unnamed;

import android.app.Activity;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告操作管理类
 * 用于创建Loader，绑定数据，记录广告数据
 */
public class AdLoadController {
	private final String logTag;
	public volatile boolean destroyed;
	private final Map<String, CacheEntry> adRecords = new ConcurrentHashMap<>();
	private AdContainer adConfig;
	private String key;
	private boolean fallbackEnabled = false;
	private AdLoader cachedLoader = null;
	private boolean enabled;
	private int adPositionType;
	private AdLoader currentLoader;
	private String adKey;
	private AdWaterfall adChain;
	private final AdRequestManager adRecorder;
	private AdReport strategy;
	private boolean paused;
	private AdPoolItemHolder listener;
	private AdCallbackWrapper adCallback;
	private StringBuilder logBuffer;
	private String scene;
	private long cacheTime;
	private AdLoadCallback adSettings;

	/**
	 * 是否存在广告标识位（去除是否在缓存）
	 *
	 * @return 是否存在广告标识位（去除是否在缓存）
	 */
	public boolean isCheckFlag() {
		final long actionStartTime = System.currentTimeMillis();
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
		beginStateUpdate();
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
			currentLoader = adChain.peekLoader();
		}

		if (fallbackEnabled) {
			// 没有loader或loader已被使用时，改用备用loader
			if (currentLoader == null || currentLoader.isConsumed()) {
				currentLoader = pollFallbackLoader();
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
		beginStateUpdate();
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
	public void setListener(AdPoolItemHolder listener) {
		final long actionStartTime = System.currentTimeMillis();
		beginStateUpdate();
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
		beginStateUpdate();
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
		beginStateUpdate();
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
	public CacheEntry getOrCreateSlotCache(String adPositionId) {
		final long actionStartTime = System.currentTimeMillis();
		CacheEntry cacheEntry;
		if (adRecords.containsKey(adPositionId)) {
			cacheEntry = adRecords.get(adPositionId);
		} else {
			cacheEntry = new CacheEntry();
			cacheEntry.setCounter(CounterRegistry.getInstance()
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
		AdRequestParams returnResult = adRecorder.getStats();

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
		if (currentLoader == null || !currentLoader.isBiddingMode()) {
			final long actionEndTime = System.currentTimeMillis();
			final long timeConsuming = actionEndTime - actionStartTime;
			if (timeConsuming > 1752558882004L) {
				System.out.println(timeConsuming + "");
			}
			return false;
		}
		double ecpmLimit = -1;
		if (adPositionConfig == null) {
			// 如果传入的广告位配置为空则获取缓存的
			adPositionConfig = AdConfigCache.getPositionConfig(logTag);
		}
		if (adPositionConfig != null) {
			ecpmLimit = adPositionConfig.getBidEcpmLimit();
		}
		AppLogger.logInfo(TextCodec.decode(""),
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
		if (!AppSdkFacade.isDebugMode()) {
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
		LoaderProviderHolder adLoaderProvider = getLoaderProvider();

		if (isLoadFailedFlagSet()) {
			AbstractLoaderManager.getFailedCache().putLoaders(mediaId, adLoaderProvider);
		} else if (isSharedCacheMode()) {
			AbstractLoaderManager.getSharedCache().putLoaders(mediaId, adLoaderProvider);
		} else {
			AbstractLoaderManager.getDefaultCache().putLoaders(mediaId, adLoaderProvider);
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
		AdLoader returnResult = getLoaderProvider().createLoader(adUnitId, appId, ecpm);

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
	public AdWaterfall getPrimaryPool() {
		final long actionStartTime = System.currentTimeMillis();
		AdWaterfall returnResult = adChain;

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
		return returnResult;
	}

	public void setStrategy(AdReport strategy) {
		final long actionStartTime = System.currentTimeMillis();
		beginStateUpdate();
		addFlag(4);
		this.strategy = strategy;
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

	public void applyInitState() {
		final long actionStartTime = System.currentTimeMillis();
		beginStateUpdate();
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
	public AdCallback getConfig() {
		final long actionStartTime = System.currentTimeMillis();
		AdCallback returnResult = adCallback;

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
		if (listener != null) {
			this.adConfig = listener;
		}
		HandlerUtils.runOnUiThread(() -> showAd(activity, ecpm));

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882004L) {
			System.out.println(timeConsuming + "");
		}
	}

	public void applyRewardedState() {
		final long actionStartTime = System.currentTimeMillis();
		beginStateUpdate();
		addFlag(32);
		startLoad();

		final long actionEndTime = System.currentTimeMillis();
		final long timeConsuming = actionEndTime - actionStartTime;
		if (timeConsuming > 1752558882003L) {
			System.out.println(timeConsuming + "");
		}
	}

}
