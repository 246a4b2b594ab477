package unnamed;
import android.content.Context;
import android.os.Handler;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    private static final int FLAG_PRELOAD = 2;
    private static final int FLAG_CANCELED = 8;
    private static final int FLAG_PAUSED = 128;
    private static final int FLAG_BIDDING = 2048;


    private static final int FLAG_FOUR = 4;
    private static final int FLAG_TIMEOUT = 32;
    private static final int FLAG_SHOWN = 1024;
    private static final int FLAG_BATCH = 512;
    private static final int FLAG_ACTIVE = 1;


    @Deprecated
    public static final String DEPRECATED_VALUE = TextCodec.decode("");


    public static long DEFAULT_TIMEOUT = 5 * 1000;


    private static final ParamStore SHARED_STATE = new ParamStore();

    private boolean enabled;
    private AdContainer adConfig;
    private long lastRequestTime2;
    private long cacheTime;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private String key;

    private String scene;

    /**
     * @see #setAdKey
     */
    private String adKey;


    public String positionKey;


    private AdLoader cachedLoader = null;
    private AdLoader currentLoader;
    private final AtomicBoolean cancelling;
    private AdCallbackWrapper adCallback;

    private AdWaterfall adChain;
    private boolean finished;
    private final AtomicBoolean loading = new AtomicBoolean();

    public volatile boolean destroyed;


    private final AdRequestManager adRecorder;

    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    private AdLoadCallback adSettings;
    private final String logTag;

    private final Handler handler;
    private final Map<String, CacheEntry> adRecords = new ConcurrentHashMap<>();

    private long expireTime;

    private Context appContext;

    private void startLoadRequest(final PositionConfigBean config, AdLoader first) {
        final long time = System.currentTimeMillis();
        OppositeListener l = new OppositeListener();
        l.bind(AdLoadController.this);
        l.tag(logTag);
        l.bindWrapper(adCallback);
        l.context(appContext);
        l.sdkInfo(adConfig);
        l.strategyId(config.getStgId());
        l.positionType(config.getAdPositionType());
        l.apiVersion(first.getSourceType() == 0 ? 0 : 1);
        l.sdkIntegrationInfo(first.getSdkInfo());

        adChain = AdChainLoader.create(l, first);

        appendLog(TextCodec.decode("") + first.getSource().getName());
        appendLog(TextCodec.decode("") + first.getSourceType());
        appendLog(TextCodec.decode("") + first.getAdPositionId());
        appendLog(TextCodec.decode(""));
        appendLog(TextCodec.decode("") + first.getWeight());
        adRecorder.record(config);
        adChain.start();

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
        handler.removeCallbacksAndMessages(null);
        cancelling.compareAndSet(true, false);
        finished = true;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    public static String setScene(final AdLoadController target, final String scene2) {
        final long time = System.currentTimeMillis();
        target.key = scene2;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return scene2;
    }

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
        AdLoaderDispatcher.loadAds(params, (waterfall) -> runAfterLoad(callback, waterfall));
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

    private void runWithRequest(final AdWaterfall result2, final Runnable callback) {
        final long time = System.currentTimeMillis();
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


    private void showAd(final PositionConfigBean config2) {
        final long time = System.currentTimeMillis();
        final AdLoader loader = cachedLoader;
        AdWaterfall waterfall;
        if (loader != null && (waterfall = adChain) != null) {
            loader.setWaterfall(waterfall);
            if (cachedLoader.getAdInfo() != null) {
                AdLoader current = cachedLoader;
                current.setPrice(current.getAdInfo().getPrice());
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

    public static AdWaterfall getCurrentRequest(final AdLoadController target) {
        final long time = System.currentTimeMillis();
        AdWaterfall result = target.adChain;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public static AdLoader getCurrentLoader(final AdLoadController target) {
        final long time = System.currentTimeMillis();
        AdLoader result = target.currentLoader;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public static void logMessage(final String id) {
        final long time = System.currentTimeMillis();
        SHARED_STATE.remove(id);
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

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
        adRecorder.deliver(this, getAvailableLoader(), res);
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


    public int getStatusCode() {
        final long time = System.currentTimeMillis();
        if (isLoadReadyFlagSet()) {
            final long cost = System.currentTimeMillis() - time;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
            return 2;
        }
        if (isPreloadFlagSet()) {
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


    public void setHighEcpm(final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, final long highEcpmVideo, final long cacheTime) {
        final long time = System.currentTimeMillis();
        resetFlags();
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


    public void setAdKey(final String key) {
        final long time = System.currentTimeMillis();
        this.adKey = key;
        final long cost = System.currentTimeMillis() - time;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }


    public void attachListener(final AdListener2 l) {
        final long time = System.currentTimeMillis();
        this.adCallback = new AdCallbackWrapper(l, this.listeners) {
            private void showLoadedAd() {
                final long time = System.currentTimeMillis();
                getRequestManager(AdLoadController.this).startLoad(AdLoadController.this, AdLoadController.this.getAvailableLoader());
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }
            }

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


            @Override
            public void onAdFailed(final String eventName) {
                final long time = System.currentTimeMillis();
                AppLogger.debug(AdLoadController.getLogTag(AdLoadController.this), AdLoadController.this + TextCodec.decode("") + eventName);
                if (isStateFlag1Set()) {
                    StatReporter.reportPosition(AdLoadController.getAppKey(AdLoadController.this), eventName);
                }
                clearBidding(AdLoadController.this);
                if (TextCodec.decode("").equals(eventName)) {
                    destroyed = true;
                }
                super.onAdFailed(eventName);
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }

            }

            @Override
            public void onAdLoaded() {
                final long time = System.currentTimeMillis();
                final AdLoader loader = getAvailableLoader();
                AdLoadDispatcher.onLoaderResult(AdLoadController.this, loader);
                AppLogger.debug(getLogTag(AdLoadController.this), AdLoadController.this + TextCodec.decode("") + (loader != null ? loader.getState() : -1));
                if (isBidEligible(null, loader)) {
                    onAdFailed(TextCodec.decode(""));
                    SignalReporter.reportAdEvent(loader.getReportInfo(), 2, TextCodec.decode(""));
                    final long cost = System.currentTimeMillis() - time;
                    if (cost > 1752558882001L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
                if (isStateFlag1Set()) {
                    StatReporter.reportLoader(AdLoadController.getAppKey(AdLoadController.this), getAvailableLoader());
                }
                clearBidding(AdLoadController.this);
                super.onAdLoaded();
                if (isCacheFlagSet() && loader != null && !loader.isCached() && !loader.isShown() && loader.getSourceType() != 0) {
                    if (isLoadFailedFlagSet()) {
                        AdCachePool.getLogger().putLoader(positionKey, loader);
                    } else {
                        AdCachePool.getSettings().addLoader(positionKey, loader);
                    }
                }
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdShowed() {
                final long time = System.currentTimeMillis();
                StatReporter.reportWarning(AdLoadController.getAppKey(AdLoadController.this));
                HandlerUtils.postToMainThread(this::showLoadedAd);
                super.onAdShowed();
                final long cost = System.currentTimeMillis() - time;
                if (cost > 1752558882001L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onSlotInfo(final AdSlotInfo result) {
                final long time = System.currentTimeMillis();
                StatReporter.reportCallback(AdLoadController.getAppKey(AdLoadController.this), result);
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

}
