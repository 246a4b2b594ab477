/*
 * Loads and shows a single reward-video ad through the SDK's RewardVideoAd as one step in a
 * bidding chain of loaders. loadAd builds the SDK object with an anonymous listener, configures it
 * from app-wide SDK settings and starts the load. The SDK then drives everything else through
 * callbacks: download success reports the bid price and signals loaded, failures report the error
 * and hand off to the next loader, and show, click, skip, close and completion are logged and
 * forwarded to the shared adListener. The static helpers give the anonymous listener access to the
 * loader's fields and methods, and every method times its own body and prints the elapsed
 * milliseconds only above a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * Relies on the superclass for the context, positionId and adListener fields and for loadNext,
 * onLoadFailed, reportBidPrice, getCustomData and createRequestParameters; only the SDK ad object
 * is held here.
 */
public class RewardVideoLoader extends BiddingAdLoader2 {
    /**
     * Null until loadAd runs and replaced on each call; showAd, getAdObject, extractRawResult and
     * the bid report in the download callback all read it.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Stores nothing itself; every argument goes unchanged to the superclass, and no SDK object is
     * created until loadAd.
     */
    public RewardVideoLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdContainer adContainer, String str) {
        super(context, adRequest, positionConfigItem, adListener2, adContainer, str);
    }

    /**
     * Called after a video download failure, once the failure has already been reported, so that
     * the chain can move on to the next candidate loader.
     */
    public static void reloadAd(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoLoader.loadNext();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        // Each method uses the same guard: the time spent in its body is printed only when it
        // exceeds this fixed constant, and the method's result does not depend on it.
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * This and the other listener accessers (get and peek for load, show, click, skip, close and
     * complete) return the same adListener field; the callbacks call a peek variant for the null
     * check and a get variant for the call itself.
     */
    public static AdListener2 getCloseListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    /**
     * Like every other position-id accessor here, this returns the loader's single positionId,
     * which is passed as the first argument to each AppLogger call.
     */
    public static String getVideoPosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getSkipPosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener2 getLoadListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static AdListener2 peekCloseListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static String getClosePosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getShowPosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getClickPosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener2 peekShowListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static String getCompletePosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener2 getSkipListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    /**
     * Used by the SDK's onAdFailed callback, which passes the SDK's own error text straight to
     * onLoadFailed before asking for the next loader.
     */
    public static void notifyError(RewardVideoLoader rewardVideoLoader, String errorMessage) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoLoader.onLoadFailed(errorMessage);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener2 getShowListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    /**
     * Paired with notifyError on the SDK's load-failure path; it runs after the failure has been
     * reported.
     */
    public static void reloadAdOnFail(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoLoader.loadNext();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null if loadAd has not run yet; the download-success callback calls it twice, once
     * for the price and once for the level.
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        RewardVideoAd rewardVideoAd = rewardVideoLoader.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return rewardVideoAd;
    }

    public static AdListener2 peekClickListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static AdListener2 getCompleteListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static AdListener2 getClickListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static AdListener2 peekSkipListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static String getFailPosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getLoadedPosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getErrorPosId(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = rewardVideoLoader.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener2 peekCompleteListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static AdListener2 peekLoadListener(RewardVideoLoader rewardVideoLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener2 = rewardVideoLoader.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return listener2;
    }

    public static void notifyErrorAgain(RewardVideoLoader rewardVideoLoader, String error) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoLoader.onLoadFailed(error);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Exposes the raw SDK object, or null before loadAd, to callers that only know the base loader
     * type.
     */
    @Override
    public Object getAdObject() {
        long currentTimeMillis = System.currentTimeMillis();
        RewardVideoAd ad = rewardVideoAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Adds nothing to the decision; the superclass result is returned unchanged.
     */
    @Override
    public boolean shouldReport() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean reportable = super.shouldReport();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return reportable;
    }

    /**
     * Ignores the activity argument, since the SDK object received its context at construction.
     * Calling this before loadAd throws a NullPointerException, because rewardVideoAd is still
     * null.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        this.rewardVideoAd.show();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
    }

    // Reads a field of a field of the SDK ad object by reflection
    @Override
    public Object extractRawResult() throws Throwable {
        // Two reflective steps: the first reads a named field from rewardVideoAd, the second reads
        // a named field from that value. Any reflection failure, such as a missing field or a null
        // intermediate value, propagates to the caller through the throws clause.
        long currentTimeMillis = System.currentTimeMillis();
        Object result = ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The trailing false argument is passed to the SDK constructor together with the listener;
        // callbacks reach the loader's state only through the static helpers and
        // RewardVideoLoader.this.
        this.rewardVideoAd = new RewardVideoAd(this.context, this.positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdFailed(String str) {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.error(RewardVideoLoader.getErrorPosId(RewardVideoLoader.this),
                        StringDecoder.decode("") + str);
                RewardVideoLoader.notifyError(RewardVideoLoader.this, str);
                RewardVideoLoader.reloadAdOnFail(RewardVideoLoader.this);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdShow() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoLoader.getShowPosId(RewardVideoLoader.this),
                        StringDecoder.decode(""));
                // The listener is checked for null before use because adListener may be absent;
                // show events are then forwarded as onAdShown.
                if (RewardVideoLoader.peekShowListener(RewardVideoLoader.this) != null) {
                    RewardVideoLoader.getShowListener(RewardVideoLoader.this).onAdShown();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClick() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoLoader.getClickPosId(RewardVideoLoader.this),
                        StringDecoder.decode(""));
                // Click events are forwarded only when a listener is present; the SDK callback
                // takes no arguments.
                if (RewardVideoLoader.peekClickListener(RewardVideoLoader.this) != null) {
                    RewardVideoLoader.getClickListener(RewardVideoLoader.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClose(float f) {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoLoader.getClosePosId(RewardVideoLoader.this),
                        StringDecoder.decode(""));
                if (RewardVideoLoader.peekCloseListener(RewardVideoLoader.this) != null) {
                    RewardVideoLoader.getCloseListener(RewardVideoLoader.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdSkip(float f) {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoLoader.getSkipPosId(RewardVideoLoader.this),
                        StringDecoder.decode(""));
                if (RewardVideoLoader.peekSkipListener(RewardVideoLoader.this) != null) {
                    RewardVideoLoader.getSkipListener(RewardVideoLoader.this).onSkippedVideo();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoLoader.getVideoPosId(RewardVideoLoader.this),
                        StringDecoder.decode(""));
                RewardVideoLoader rewardVideoLoader = RewardVideoLoader.this;
                // The price and ecpm level from the SDK are reported first, so the bid is recorded
                // before the listener learns that the ad is ready.
                rewardVideoLoader.reportBidPrice(RewardVideoLoader.getRewardVideoAd(rewardVideoLoader).getPECPM(),
                        RewardVideoLoader.getRewardVideoAd(RewardVideoLoader.this).getECPMLevel());
                if (RewardVideoLoader.peekLoadListener(RewardVideoLoader.this) != null) {
                    RewardVideoLoader.getLoadListener(RewardVideoLoader.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void playCompletion() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoLoader.getCompletePosId(RewardVideoLoader.this),
                        StringDecoder.decode(""));
                if (RewardVideoLoader.peekCompleteListener(RewardVideoLoader.this) != null) {
                    RewardVideoLoader.getCompleteListener(RewardVideoLoader.this).onAdCompleted();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRewardVerify(boolean z) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // Mirrors onAdFailed but with a fixed decoded message instead of SDK text: log,
                // report through onLoadFailed, then reloadAd calls loadNext.
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.error(RewardVideoLoader.getFailPosId(RewardVideoLoader.this),
                        StringDecoder.decode(""));
                RewardVideoLoader.notifyErrorAgain(RewardVideoLoader.this,
                        StringDecoder.decode(""));
                RewardVideoLoader.reloadAd(RewardVideoLoader.this);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdLoaded() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(RewardVideoLoader.getLoadedPosId(RewardVideoLoader.this),
                        StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558877303L) {
                    System.out.println(elapsed + "");
                }
            }
        }, false);
        // All configuration happens after construction and before load: the app sid comes from the
        // global SDK config, and the user id also comes from AppSdkFacade.
        this.rewardVideoAd.setAppSid(AppSdkFacade.getSdkConfig().getAppSid());
        // Passes the fixed policy value 3 to the SDK's download-confirmation setting on every
        // load.
        this.rewardVideoAd.setDownloadAppConfirmPolicy(3);
        this.rewardVideoAd.setUserId(AppSdkFacade.getUserId());
        // The superclass's custom data and request parameters are attached so that they go out
        // with this load request.
        this.rewardVideoAd.setExtraInfo(getCustomData());
        this.rewardVideoAd.setRequestParameters(createRequestParameters().build());
        // Must come last, so that the request uses the settings above; the results arrive later
        // through the listener callbacks.
        this.rewardVideoAd.load();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // A constant tag that is the same for every instance and does not depend on whether an ad
        // has loaded.
        AdSourceType sourceType = AdSourceType.FULL_VIDEO;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877303L) {
            System.out.println(elapsed + "");
        }
        return sourceType;
    }
}
