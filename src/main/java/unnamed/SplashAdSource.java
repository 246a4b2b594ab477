/*
 * Adapts the mobads SDK's SplashAd to the bidding ad-loader base class by creating, loading,
 * showing and releasing one SDK splash object. loadAd builds request parameters sized to the
 * screen in dp and creates the SplashAd with an anonymous listener. That listener turns SDK
 * callbacks into log lines and calls on the shared adListener: cache success reports the bid price
 * and then signals loaded, and a failure reports the reason and moves on to the next source. The
 * splashAd field is the shared state that showAd, getAdObject, extractRawResult and the callbacks
 * read, so loadAd must run before them. The static helpers only read positionId, adListener or
 * splashAd from a given instance, or forward to onLoadFailed and loadNext, so the listener reaches
 * the outer object through them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * The lifecycle runs loadAd first, then showAd once the loaded callback arrives, then destroy;
 * getAdObject and extractRawResult are only meaningful after loadAd has assigned the SDK object.
 */
public class SplashAdSource extends BiddingAdLoader2 {

    /**
     * Null from construction until loadAd assigns it, and replaced by a fresh SDK object on each
     * loadAd call; destroy checks it for null, so destroying an instance that never loaded does
     * not touch the SDK.
     */
    private SplashAd splashAd;

    /**
     * Passes every argument to the superclass and does no SDK work, so no ad is requested until
     * loadAd is called.
     */
    public SplashAdSource(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem
            sourceConfig, AdListener listener, AdContainer adContainer, String id) {
        super(context, adRequest, sourceConfig, listener, adContainer, id);
    }

    @Override
    public boolean shouldReport() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean returnCode = super.shouldReport();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return returnCode;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        if (activity == null) {
            String message = TextCodec.decode("");
            AppLogger.error(positionId, message);
            onShowFailed(message);
        } else {
            splashAd.show(activity);
        }

        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
    }

    @Override
    public Object getAdObject() {
        long currentTimeMillis = System.currentTimeMillis();
        SplashAd returnCode = this.splashAd;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return returnCode;
    }

    @Override
    public Object extractRawResult() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a nested field of the SDK's splash ad object via reflection
        Object rawResult = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.splashAd)
                .field(TextCodec.decode(""))
                .get())
                .field(TextCodec.decode(""))
                .get();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return rawResult;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        RequestParameters.Builder requestParametersBuilder = createRequestParameters();
        // Configuration reports the current screen size in dp, not pixels, for the current
        // orientation; for example a portrait screen of 800 by 360 dp requests height 800 and
        // width 360.
        int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        requestParametersBuilder.setHeight(screenHeightDp);
        requestParametersBuilder.setWidth(screenWidthDp);
        // All three extras have to be added before build(), because the parameters object passed
        // to the SDK is built once in the constructor call below.
        requestParametersBuilder.addExtra(TextCodec.decode(""), TextCodec.decode(""));
        requestParametersBuilder.addExtra(TextCodec.decode(""), TextCodec.decode(""));
        requestParametersBuilder.addExtra(TextCodec.decode(""), TextCodec.decode(""));
        // The application context is passed, so the SDK object keeps no reference to whatever
        // context this source was built with, and the listener is bound to this instance through
        // SplashAdSource.this.
        this.splashAd = new SplashAd(context.getApplicationContext(), positionId, requestParametersBuilder.build(), new SplashInteractionListener() {
            @Override
            public void onAdExposed() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(SplashAdSource.getExposeLogSlotId(SplashAdSource.this), TextCodec.decode(""));
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onADLoaded() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onAdFailed(String failReason) {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.error(SplashAdSource.getLogSlotId(SplashAdSource.this), TextCodec.decode("") + failReason);
                SplashAdSource.updateSlotId(SplashAdSource.this, failReason);
                SplashAdSource.retryAd(SplashAdSource.this);
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onAdClick() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(SplashAdSource.getClickLogSlotId(SplashAdSource.this), TextCodec.decode(""));
                if (SplashAdSource.getClickAdListener(SplashAdSource.this) != null) {
                    SplashAdSource.getClickCallback(SplashAdSource.this).onAdClicked();
                }

                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(SplashAdSource.getLpSlotId(SplashAdSource.this), TextCodec.decode(""));
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onAdDismissed() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(SplashAdSource.getDismissLogSlotId(SplashAdSource.this), TextCodec.decode(""));
                if (SplashAdSource.getAdListener(SplashAdSource.this) != null) {
                    SplashAdSource.getCloseListener(SplashAdSource.this).onAdClosed();
                }

                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onAdPresent() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(SplashAdSource.getPresentLogSlotId(SplashAdSource.this), TextCodec.decode(""));
                if (SplashAdSource.getPresentListener(SplashAdSource.this) != null) {
                    SplashAdSource.getExtraListener(SplashAdSource.this).onAdShown();
                }

                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onAdSkip() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(SplashAdSource.getSlotId(SplashAdSource.this), TextCodec.decode(""));
                if (SplashAdSource.getSkipListener(SplashAdSource.this) != null) {
                    SplashAdSource.getSkippedListener(SplashAdSource.this).onSkippedVideo();
                }

                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onAdCacheFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(SplashAdSource.getSuccessLogSlotId(SplashAdSource.this), TextCodec.decode(""));
                SplashAdSource.this.reportBidPrice(SplashAdSource.getSplashAd(SplashAdSource.this).getPECPM(),
                        SplashAdSource.getSplashAd(SplashAdSource.this).getECPMLevel());
                if (SplashAdSource.getLoadListener(SplashAdSource.this) != null) {
                    SplashAdSource.getLoadedListener(SplashAdSource.this).onAdLoaded();
                }

                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
                    System.out.println(currentTimeMillis2 - currentTimeMillis + "");
                }
            }
        });
        // The app sid comes from the shared SDK config and is set after construction but before
        // load(), the last step of loadAd.
        splashAd.setAppSid(AppSdkFacade.getSdkConfig().getAppSid());
        splashAd.load();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877301L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType returnCode = AdSourceType.SPLASH;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return returnCode;
    }

    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        super.destroy();
        if (this.splashAd != null) {
            splashAd.destroy();
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
    }

    /**
     * Each of the static helpers below reads a single field of the given instance or forwards a
     * single call, so passing null throws NullPointerException; the ones that return a String
     * return positionId.
     */
    public static String getSlotId(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = source.positionId;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * This and every other helper that returns AdListener2 reads the same adListener field, so a
     * null check made through one helper holds for a call made through another.
     */
    public static AdListener2 getAdListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Used by onAdCacheSuccess to decide whether onAdLoaded can be delivered.
     */
    public static AdListener2 getLoadListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Used by onAdClick for the null check before the click is forwarded.
     */
    public static AdListener2 getClickAdListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Supplies the log tag for failure messages in onAdFailed.
     */
    public static String getLogSlotId(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = source.positionId;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Supplies the log tag for the present event.
     */
    public static String getPresentLogSlotId(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = source.positionId;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Despite its name, this changes no id: it passes the SDK's failure reason to onLoadFailed.
     */
    public static void updateSlotId(SplashAdSource source, String value) {
        long currentTimeMillis = System.currentTimeMillis();
        source.onLoadFailed(value);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
    }

    /**
     * Used by onAdSkip for the null check before onSkippedVideo.
     */
    public static AdListener2 getSkipListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Supplies the log tag when the landing page closes.
     */
    public static String getLpSlotId(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = source.positionId;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Returns the listener that receives onAdShown in onAdPresent.
     */
    public static AdListener2 getExtraListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Forwards to loadNext; onAdFailed calls it only after the failure has been reported.
     */
    public static void retryAd(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        source.loadNext();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
    }

    /**
     * Supplies the log tag for dismissals.
     */
    public static String getDismissLogSlotId(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = source.positionId;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Returns the listener that receives onAdClosed.
     */
    public static AdListener2 getCloseListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Used by onAdPresent for the null check.
     */
    public static AdListener2 getPresentListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Supplies the log tag on cache success.
     */
    public static String getSuccessLogSlotId(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = source.positionId;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Returns the listener that receives onAdLoaded after the bid report.
     */
    public static AdListener2 getLoadedListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Returns the listener that receives onAdClicked.
     */
    public static AdListener2 getClickCallback(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Returns null until loadAd has run; onAdCacheSuccess calls it twice, once for the price and
     * once for the level.
     */
    public static SplashAd getSplashAd(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        SplashAd value = source.splashAd;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Returns the listener that receives onSkippedVideo.
     */
    public static AdListener2 getSkippedListener(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 value = source.adListener;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Supplies the log tag for clicks.
     */
    public static String getClickLogSlotId(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = source.positionId;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }

    /**
     * Supplies the log tag for exposures.
     */
    public static String getExposeLogSlotId(SplashAdSource source) {
        long currentTimeMillis = System.currentTimeMillis();
        String value = source.positionId;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558877302L) {
            System.out.println(currentTimeMillis2 - currentTimeMillis + "");
        }
        return value;
    }
}
