/*
 * Loads one draw-style ad through KsAdSDK and places its view into the position's container.
 * refreshState defers to runWhenSdkReady, which is given loadAd to run. loadAd sends the request,
 * and its anonymous listener handles the asynchronous answer. On success, the first ad is stored
 * in drawAd, a new interaction listener is built, stored and attached, and adListener is told
 * onAdLoaded. On an error or an empty result, the loader falls back to loadNext and reports the
 * failure through onLoadFailed. showAd, getAdInfo and the callbacks share the drawAd and
 * interactionListener fields, so showAd does nothing until a load has succeeded. The static
 * accessors take the instance explicitly so the anonymous callbacks can read and write its fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class KsDrawAdLoader extends KsBidAd {
    /**
     * Set only in onDrawAdLoad, to the first non-null ad of the result list. It stays null until a
     * load succeeds, and while it is null showAd adds nothing.
     */
    private KsDrawAd drawAd;
    /**
     * Built in onDrawAdLoad and attached to the ad twice: right after loading and again in showAd
     * before the view is added to the container.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    public KsDrawAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, AdContainer container, String adKey) {
        super(context, adRequest, positionConfigItem, listener, container, adKey);
    }

    /**
     * Reports true unconditionally, whether or not drawAd has been loaded.
     */
    @Override
    public boolean canShow() {
        long __npTime = System.currentTimeMillis();
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long __npTime = System.currentTimeMillis();
        // Both the loaded ad and an activity are required, because the draw view is obtained from
        // drawAd for the given activity.
        if (drawAd != null && activity != null) {
            // 添加 Ad 视图到 container 容器
            if (drawAd.getDrawView(activity).getParent() == null) {
                // Reached only when the draw view has no parent, so a repeated showAd call after
                // the view is attached adds nothing. The container and its view must both be
                // non-null, otherwise the call quietly does nothing.
                if (adContainer != null && adContainer.getContainerView() != null) {
                    AppLogger.debug(positionId, TextCodec.decode("") + bidResponseJson);
                    // Sets the listener built at load time again just before the view enters the
                    // container. This line is reached only after a successful load, so
                    // interactionListener is already set here.
                    drawAd.setAdInteractionListener(interactionListener);
                    adContainer.getContainerView().addView(drawAd.getDrawView(activity));
                }
            }
        }
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
    }

    @Override
    public void refreshState() {
        long __npTime = System.currentTimeMillis();
        // Starts no request itself. The load happens only when runWhenSdkReady invokes loadAd, so
        // a request may begin later than this call returns.
        runWhenSdkReady(this::loadAd);
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long __npTime = System.currentTimeMillis();
        // Reads a field of the SDK ad by reflection and casts it to AdTemplate. Errors from the
        // reflection or the cast are not caught here, and the method declares Throwable for
        // callers to handle.
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(drawAd).field(TextCodec.decode("")).get();
        AdInfo adInfo = null;
        // Returns only the first AdInfo, or null when the template is null or its list is empty.
        // For a list of three entries, entries 1 and 2 are ignored.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return adInfo;
    }

    protected void loadAd() {
        long __npTime = System.currentTimeMillis();
        // Sends one draw-ad request built from buildSceneBuilder. The method returns before the
        // answer arrives. Results reach callers only through the adListener callbacks or through
        // the fallback to loadNext.
        KsAdSDK.getLoadManager().loadDrawAd(buildSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String msg) {
                long __npTime = System.currentTimeMillis();
                // Logs the SDK error code and message, then advances to the next loader with
                // loadNext before reporting the failure through onLoadFailed.
                AppLogger.error(getCodeIdAlt(KsDrawAdLoader.this), TextCodec.decode("") + i + TextCodec.decode("") + msg);
                notifyLoadError(KsDrawAdLoader.this);
                // The failure text is the numeric code, then a decoded string, then the message.
                // For code 5 and message "timeout", it is "5", the decoded text, and "timeout"
                // concatenated.
                notifyErrorMessage(KsDrawAdLoader.this, i + TextCodec.decode("") + msg);
                long __npDuration = System.currentTimeMillis() - __npTime;
                if (__npDuration > 1752558877392L) {
                    System.out.println(__npDuration + "");
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAds) {
                long __npTime = System.currentTimeMillis();
                AppLogger.error(getCodeIdText(KsDrawAdLoader.this), TextCodec.decode(""));
                // Treats a null list, an empty list, or a null first element as no fill. Any
                // further ads in a non-empty list are never used.
                if (ksDrawAds == null || ksDrawAds.size() <= 0 || ksDrawAds.get(0) == null) {
                    // Same recovery as onError: moves on to the next loader first, then reports
                    // the failure with a fixed encoded message instead of an SDK code.
                    notifyNoAd(KsDrawAdLoader.this);
                    reportFailure(KsDrawAdLoader.this, TextCodec.decode(""));
                } else {
                    // Stored before anything else, because the following lines, showAd and
                    // getAdInfo all read the ad back through drawAd.
                    KsDrawAdLoader.setDrawAd(KsDrawAdLoader.this, ksDrawAds.get(0));
                    // Copies this ad's media extra info into the loader through setAdExtras before
                    // any listener is notified of the load.
                    setAdExtras(getDrawAd(KsDrawAdLoader.this).getMediaExtraInfo());

                    // A fresh listener is created for every successful load and stored in
                    // interactionListener, so showAd can attach the same instance again.
                    setInteractionListener(KsDrawAdLoader.this, new KsDrawAd.AdInteractionListener() {
                        // 播放——暂停播放
                        @Override
                        public void onVideoPlayPause() {
                            // The five video-state callbacks only log against positionId. None of
                            // them reaches adListener, so playback state is not passed on to the
                            // caller.
                            long __npTime = System.currentTimeMillis();
                            AppLogger.info(getCodeIdValue(KsDrawAdLoader.this), TextCodec.decode(""));
                            long __npDuration = System.currentTimeMillis() - __npTime;
                            if (__npDuration > 1752558877391L) {
                                System.out.println(__npDuration + "");
                            }
                        }

                        // 播放——播放完毕
                        @Override
                        public void onVideoPlayEnd() {
                            long __npTime = System.currentTimeMillis();
                            AppLogger.info(getCodeIdHolder(KsDrawAdLoader.this), TextCodec.decode(""));
                            long __npDuration = System.currentTimeMillis() - __npTime;
                            if (__npDuration > 1752558877391L) {
                                System.out.println(__npDuration + "");
                            }
                        }

                        // 播放——开始播放
                        @Override
                        public void onVideoPlayStart() {
                            long __npTime = System.currentTimeMillis();
                            AppLogger.info(getCodeIdRef(KsDrawAdLoader.this), TextCodec.decode(""));
                            long __npDuration = System.currentTimeMillis() - __npTime;
                            if (__npDuration > 1752558877391L) {
                                System.out.println(__npDuration + "");
                            }
                        }

                        // 播放——继续播放
                        @Override
                        public void onVideoPlayResume() {
                            long __npTime = System.currentTimeMillis();
                            AppLogger.info(getCodeIdSource(KsDrawAdLoader.this), TextCodec.decode(""));
                            long __npDuration = System.currentTimeMillis() - __npTime;
                            if (__npDuration > 1752558877391L) {
                                System.out.println(__npDuration + "");
                            }
                        }

                        // 播放——播放出错
                        @Override
                        public void onVideoPlayError() {
                            long __npTime = System.currentTimeMillis();
                            AppLogger.info(getCodeIdPlain(KsDrawAdLoader.this), TextCodec.decode(""));
                            long __npDuration = System.currentTimeMillis() - __npTime;
                            if (__npDuration > 1752558877391L) {
                                System.out.println(__npDuration + "");
                            }
                        }

                        // 广告点击
                        @Override
                        public void onAdClicked() {
                            long __npTime = System.currentTimeMillis();
                            AppLogger.info(getCodeIdCopy(KsDrawAdLoader.this), TextCodec.decode(""));
                            // Clicks are forwarded only when adListener is non-null. The check and
                            // the call use two different accessors, but both read the same field
                            // at call time.
                            if (getCallbackHolder(KsDrawAdLoader.this) != null) {
                                getCallbackSource(KsDrawAdLoader.this).onAdClicked();
                            }
                            long __npDuration = System.currentTimeMillis() - __npTime;
                            if (__npDuration > 1752558877391L) {
                                System.out.println(__npDuration + "");
                            }
                        }

                        // 广告展示
                        @Override
                        public void onAdShow() {
                            long __npTime = System.currentTimeMillis();
                            AppLogger.info(getCodeIdLabel(KsDrawAdLoader.this), TextCodec.decode(""));
                            // SDK show events become onAdShown on adListener, guarded by the same
                            // null check as clicks.
                            if (getCallbackCopy(KsDrawAdLoader.this) != null) {
                                getCallback(KsDrawAdLoader.this).onAdShown();
                            }
                            long __npDuration = System.currentTimeMillis() - __npTime;
                            if (__npDuration > 1752558877391L) {
                                System.out.println(__npDuration + "");
                            }
                        }
                    });

                    // Attaches the new listener as soon as it is stored, so the ad carries it from
                    // load time. showAd later sets the same instance again.
                    getDrawAd(KsDrawAdLoader.this).setAdInteractionListener(getInteractionListener(KsDrawAdLoader.this));

                    // onAdLoaded fires only after drawAd, the extras and the listener are all in
                    // place. A listener that reacts by calling showAd therefore finds them set.
                    if (getCallbackAlt(KsDrawAdLoader.this) != null) {
                        getCallbackRef(KsDrawAdLoader.this).onAdLoaded();
                    }
                }
                long __npDuration = System.currentTimeMillis() - __npTime;
                if (__npDuration > 1752558877392L) {
                    System.out.println(__npDuration + "");
                }
            }
        });
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
    }

    /**
     * Writes the field on the given instance and returns the assigned value, so the anonymous
     * callbacks can use it as an expression. setInteractionListener follows the same pattern.
     */
    public static KsDrawAd setDrawAd(KsDrawAdLoader instance, KsDrawAd __npValue) {
        long __npTime = System.currentTimeMillis();
        instance.drawAd = __npValue;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npValue;
    }

    public static KsDrawAd getDrawAd(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        KsDrawAd __npReturn = instance.drawAd;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static KsDrawAd.AdInteractionListener setInteractionListener(KsDrawAdLoader instance, KsDrawAd.AdInteractionListener __npValue) {
        long __npTime = System.currentTimeMillis();
        instance.interactionListener = __npValue;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npValue;
    }

    public static KsDrawAd.AdInteractionListener getInteractionListener(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        KsDrawAd.AdInteractionListener __npReturn = instance.interactionListener;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    /**
     * notifyNoAd and notifyLoadError both just call loadNext, giving no-fill and SDK errors the
     * same fallback.
     */
    public static void notifyNoAd(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        instance.loadNext();
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
    }

    public static void notifyLoadError(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        instance.loadNext();
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
    }

    /**
     * notifyErrorMessage and reportFailure both pass their text to onLoadFailed. onError supplies
     * the code plus message, and the no-fill path supplies an encoded text.
     */
    public static void notifyErrorMessage(KsDrawAdLoader instance, String message) {
        long __npTime = System.currentTimeMillis();
        instance.onLoadFailed(message);
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
    }

    public static void reportFailure(KsDrawAdLoader instance, String message) {
        long __npTime = System.currentTimeMillis();
        instance.onLoadFailed(message);
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
    }

    /**
     * The six AdListener2 accessors all return the same adListener field of the given instance.
     * Each reads the current value when called, so a null check and the call that follows it see
     * the same field.
     */
    public static AdListener2 getCallbackHolder(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        AdListener2 __npReturn = instance.adListener;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static AdListener2 getCallbackRef(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        AdListener2 __npReturn = instance.adListener;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static AdListener2 getCallbackSource(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        AdListener2 __npReturn = instance.adListener;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static AdListener2 getCallbackCopy(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        AdListener2 __npReturn = instance.adListener;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static AdListener2 getCallback(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        AdListener2 __npReturn = instance.adListener;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static AdListener2 getCallbackAlt(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        AdListener2 __npReturn = instance.adListener;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    /**
     * The nine String accessors all return the instance's positionId, which every AppLogger call
     * in this class passes as its first argument.
     */
    public static String getCodeIdValue(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static String getCodeIdPlain(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static String getCodeIdRef(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static String getCodeIdLabel(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static String getCodeIdAlt(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static String getCodeIdText(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static String getCodeIdCopy(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static String getCodeIdHolder(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }

    public static String getCodeIdSource(KsDrawAdLoader instance) {
        long __npTime = System.currentTimeMillis();
        String __npReturn = instance.positionId;
        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558877392L) {
            System.out.println(__npDuration + "");
        }
        return __npReturn;
    }
}
