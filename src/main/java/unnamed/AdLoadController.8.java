package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位加载控制器。
 */
public class AdLoadController {
    @Deprecated
    public static final String DEPRECATED_VALUE = TextCodec.decode("");

    private int adPositionType;

    private String key;

    private AdLoaderProvider2 loaderProvider;

    private AdContainer container;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private final String adKey;


    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean loading = new AtomicBoolean();
    private TimedText reporter;

    private String logTag;

    private Context appContext;
    private  PoolAdItem listener;

    private int stateFlags = 0;

    private boolean pendingFallback;

    private boolean fallbackEnabled = false;


    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_PRELOAD = 1 << 1;
    private static final int FLAG_FOUR = 1 << 2;
    private static final int FLAG_TIMEOUT = 1 << 5;

    private AdCallbackWrapper adCallback;
    private AdLoader currentLoader;
    private AdLoadCallback adSettings;

    private final AdRequestManager adRecorder;
    private AdReport strategy;

    public String positionKey;

    private StringBuilder logBuffer;

    private String scene;

    public AdLoader chooseLoader(boolean includeSnapshot, boolean loadFlag) {
        long ast = System.currentTimeMillis();

        String resolvedKey = getResolvedKey();
        String snapshot = getStateSnapshot();
        String flagsLabel = getStateFlagsLabel();
        String flagsString = getStateFlagsString();

        List candidates = new ArrayList();
        AdLoader candidate;

        if (includeSnapshot) {
            candidate = AbstractLoaderManager.getLogger().createSourceLoader(snapshot, loadFlag);
            candidates.add(candidate);
        }

        candidate = AbstractLoaderManager.getTracker().createTrackedLoader(flagsLabel, getLogTag(), getKey(), loadFlag);
        candidates.add(candidate);

        candidate = AbstractLoaderManager.getSettings().createSettingsLoader(resolvedKey, loadFlag);
        candidates.add(candidate);

        // 兜底池加载器只在该广告位允许时加入
        PositionConfigBean positionConfig = AdConfigCache.findPositionConfig(adKey);
        boolean allowed = BottomAdPoolManager.getInstance().isAllowedForPosition(adKey, positionConfig);
        if (allowed) {
            candidate = AbstractLoaderManager.getReporter().createReportLoader(flagsString);
            candidates.add(candidate);
        }

        // 候选加载器排序后取第一个
        Collections.sort(candidates, new LoaderComparator());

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

    public void incrementOffset(String type) {
        long ast = System.currentTimeMillis();
        CacheEntry entry = getOrCreateSlotCache(type);
        entry.setOffset(entry.getOffset() + 1);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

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
        if (AppSdkFacade.isToastEnabled()) {
            String toastText = TextCodec.decode("");
            Toast.makeText(appContext, toastText, Toast.LENGTH_SHORT).show();
        }
        AdContainer currentContainer = container;
        adRecorder.onError(currentContainer != null ? currentContainer.getMessage() : null);

        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    public void incrementPriority(String type) {
        long ast = System.currentTimeMillis();
        CacheEntry entry = getOrCreateSlotCache(type);
        entry.setPriority(entry.getPriority() + 1);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    public boolean isVisibleAt(String type) {
        long ast = System.currentTimeMillis();
        CacheEntry entry = getOrCreateSlotCache(type);
        boolean z = entry.isVisible();
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882003L) {
            System.out.println(time + "");
        }
        return z;
    }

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
            Double value = currentStrategy.getValue();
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
        if (range == null) {
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882004L) {
                System.out.println(time + "");
            }
            return;
        }
        CacheEntry entry = getOrCreateSlotCache(type);
        AdPositionConfig config = entry.getConfig();
        if (config != null) {
            config.setCaption2(range.code);
            config.setAlias2(range.label);
            config.setProgress(range.position);
            config.setRatio(range.key);
            config.setBundleId(range.value);
            config.setLevel(2);

            if (config.getOffset2() > 0) {
                config.setLevel(config.getOffset2());
            } else {
                config.setLevel(2);
            }

            // 设置父策略规则信息
            StrategyConfig.StrategyRule rule = range.parent;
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

    public void addListener(AdListener2 listener) {
        long ast = System.currentTimeMillis();
        listeners.add(listener);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882003L) {
            System.out.println(time + "");
        }
    }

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
        PositionConfigBean bean = AdConfigCache.findPositionConfig(adKey);
        if (bean == null) {
            // No cached config for this position
            this.adSettings = new AdLoadCallback() {
                @Override
                public void onError(int i, String adId) {
                    long ast = System.currentTimeMillis();
                    if (AdLoadController.getDispatcher(AdLoadController.this) != null) {
                        AdError error = new AdError();
                        error.setType(i);
                        error.setName(adId);
                        AdLoadController.getDispatcher(AdLoadController.this).unwrapNode(error);
                    }
                    long astEnd = System.currentTimeMillis();
                    long time = astEnd - ast;
                    if (time > 1752558882002L) {
                        System.out.println(time + "");
                    }
                }

                @Override
                public void onAdPositionLoad(PositionConfigBean loadedBean) {
                    long ast = System.currentTimeMillis();
                    AdLoadController.requestAdFor(AdLoadController.this, activity, i, loadedBean);
                    long astEnd = System.currentTimeMillis();
                    long time = astEnd - ast;
                    if (time > 1752558882002L) {
                        System.out.println(time + "");
                    }
                }
            };
            if (this.pendingFallback) {
                AppLogger.debug(this.logTag, TextCodec.decode("") + this.adKey);
                this.adSettings.onError(701, TextCodec.decode(""));
            } else {
                AppLogger.debug(this.logTag, TextCodec.decode("") + this.adKey);
            }
        } else {
            // Cached config found, request right away
            AppLogger.debug(this.logTag, TextCodec.decode("") + this.adKey);
            requestAd(activity, i, bean);
        }
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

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
        CacheEntry entry = getOrCreateSlotCache(str);
        AdPositionConfig sourceConfig = loader.getPositionConfig();
        AdPositionConfig targetConfig = entry.getConfig();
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
        if (provider != null) {
            long astEnd = System.currentTimeMillis();
            long time = astEnd - ast;
            if (time > 1752558882004L) {
                System.out.println(time + "");
            }
            return provider;
        } else if (isStateFlag1024Set()) {
            this.loaderProvider = AbstractLoaderManager.newLogger(this.positionKey);
        } else if (isLoadFailedFlagSet()) {
            this.loaderProvider = AbstractLoaderManager.createReporter(this.positionKey);
        } else {
            this.loaderProvider = AbstractLoaderManager.createSettings(this.positionKey);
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
        getLoaderProvider().copyLoader(str, loader);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    public void setConfigFlag(String str, boolean z) {
        long ast = System.currentTimeMillis();
        getOrCreateSlotCache(str).getConfig().setFlag(z);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    public void onClose() {
        long ast = System.currentTimeMillis();
        AdCallbackWrapper dispatcher = this.adCallback;
        if (dispatcher != null) {
            dispatcher.onAdClosed();
        }
        AdLoader loader = getCurrentLoader();
        if (loader != null && loader.canReuse()) {
            onLoaderReady(loader);
        }
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    public void showAd(Activity activity) {
        long ast = System.currentTimeMillis();
        showInternal(activity, -1, null);
        long astEnd = System.currentTimeMillis();
        long time = astEnd - ast;
        if (time > 1752558882004L) {
            System.out.println(time + "");
        }
    }

    public AdLoadController(Context context,
                            @NonNull TimedText callback, AdContainer cid) {
        this(context, callback, cid, null);
    }

}
