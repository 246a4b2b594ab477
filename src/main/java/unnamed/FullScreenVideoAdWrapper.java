/*
 * Adapts a KsAdSDK full-screen video ad to the KsBidAd contract. refreshState hands loadAd to
 * runWhenSdkReady, and loadAd asks the SDK load manager for an ad. Its callback stores the first
 * returned KsFullScreenVideoAd in fullScreenVideoAd and reports success to the inherited
 * adListener or failure to onLoadFailed. showAd then plays that stored ad in portrait and attaches
 * an interaction listener that forwards dismiss, skip, play-end, play-start and click events to
 * adListener. showAd and getAdInfo both depend on a load having succeeded first. The anonymous
 * callbacks reach the wrapper's fields through the static accessors at the end of the class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class FullScreenVideoAdWrapper extends KsBidAd {

    /**
     * Null until onFullScreenVideoAdLoad receives a usable list, and replaced by each later
     * successful load. showAd does nothing while it is null.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes everything to KsBidAd and adds no state of its own, so fullScreenVideoAd stays null
     * until loadAd succeeds.
     */
    public FullScreenVideoAdWrapper(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPositionItem, AdListener2 adListener, AdContainer container, String positionKey) {
        super(context, adRequest, adPositionItem, adListener, container, positionKey);
    }

    /**
     * Answers true without looking at fullScreenVideoAd. The check on whether an ad is actually
     * loaded and enabled happens only inside showAd.
     */
    @Override
    public boolean canShow() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return true;
    }

    /**
     * Returns without showing anything and without firing any listener event when no ad is stored,
     * when the stored ad's isAdEnable is false, or when activity is null. A caller therefore gets
     * no callback at all in those cases.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) {
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis1 > 1752558877390L) {
                System.out.println(currentTimeMillis1+"");
            }
            return;
        }
        // The play config sets only one option, showLandscape(false), so playback is fixed to
        // portrait.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        AppLogger.debug(positionId, StringDecoder.decode("") + positionId);
        // A new listener is attached on every showAd call, replacing any earlier one. It is set
        // before showFullScreenVideoAd so that playback events reach it.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(getPositionKey(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                // 广告关闭回调
                if (getAdListener11(FullScreenVideoAdWrapper.this) != null) {
                    // On dismiss, two events go out in a fixed order: onAdShowEnd first, then
                    // onAdClosed. The null check and both calls read the same adListener field
                    // through different accessors.
                    getAdListener5(FullScreenVideoAdWrapper.this).onAdShowEnd();
                    getAdListener4(FullScreenVideoAdWrapper.this).onAdClosed();
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // Playback errors are only logged with the what and extra codes. Nothing is
                // forwarded to adListener from this callback.
                AppLogger.info(getPositionKey2(FullScreenVideoAdWrapper.this), StringDecoder.decode("") + what + StringDecoder.decode("") + extra);
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }

            @Override
            public void onSkippedVideo() {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(getPositionKey4(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                // 广告跳过回调
                if (getAdListener8(FullScreenVideoAdWrapper.this) != null) {
                    // A skip is forwarded as onSkippedVideo. It does not also produce
                    // onAdCompleted, which comes only from onVideoPlayEnd.
                    getAdListener3(FullScreenVideoAdWrapper.this).onSkippedVideo();
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(getPositionKey8(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                // 视频播放完成回调
                if (getAdListener9(FullScreenVideoAdWrapper.this) != null) {
                    // The end of video playback maps to onAdCompleted. Closing the page is
                    // reported separately by onPageDismiss.
                    getAdListener(FullScreenVideoAdWrapper.this).onAdCompleted();
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }

            @Override
            public void onVideoPlayStart() {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(getPositionKey3(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                // 视频开始播放回调
                if (getAdListener6(FullScreenVideoAdWrapper.this) != null) {
                    // The start of playback maps to onVideoStart on the same listener.
                    getAdListener12(FullScreenVideoAdWrapper.this).onVideoStart();
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }

            @Override
            public void onAdClicked() {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.info(getPositionKey7(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                // 广告点击回调
                if (getAdListener13(FullScreenVideoAdWrapper.this) != null) {
                    // Clicks are forwarded one to one as onAdClicked.
                    getAdListener7(FullScreenVideoAdWrapper.this).onAdClicked();
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }
        });
        // Starts playback in the given activity. The events above arrive through the listener set
        // just before this call.
        fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
    }

    /**
     * Does not load directly. It passes loadAd to runWhenSdkReady from KsBidAd, so loading follows
     * whatever timing that method applies.
     */
    @Override
    public void refreshState() {
        long currentTimeMillis = System.currentTimeMillis();
        runWhenSdkReady(this::loadAd);
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
    }

    /**
     * Reports ready without checking whether a load has finished. Only showAd inspects
     * fullScreenVideoAd.
     */
    @Override
    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return true;
    }

    /**
     * Reads a field of the stored SDK ad reflectively, using the name StringDecoder.decode
     * supplies, and treats it as an AdTemplate. It returns the first entry of that template's
     * adInfoList, or null when the template is null or the list is empty. Reflection failures
     * propagate through the declared Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        AdTemplate adTemplate = ReflectUtils.reflect(fullScreenVideoAd).field(StringDecoder.decode("")).get();
        AdInfo adInfo = null;
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1 + "");
        }
        return adInfo;
    }

    /**
     * Requests one full-screen video ad for the scene built by buildSceneBuilder. The result comes
     * back through the listener below: onError on failure, onFullScreenVideoAdLoad with the ads
     * otherwise.
     */
    protected void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.error(getPositionKey6(FullScreenVideoAdWrapper.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // On error the wrapper is destroyed first, and only then is onLoadFailed told. Its
                // message is built from the SDK code and msg.
                releaseAd(FullScreenVideoAdWrapper.this);
                onLoadFailed2(FullScreenVideoAdWrapper.this, code + StringDecoder.decode("") + msg);
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                long currentTimeMillis2 = System.currentTimeMillis();
                AppLogger.error(getPositionKey5(FullScreenVideoAdWrapper.this), StringDecoder.decode(""));
                // Only the first element counts, and only if the list is non-null, non-empty and
                // that element is non-null. For example, a list [null, ad] is treated as a
                // failure, and a list [adA, adB] keeps adA and ignores adB.
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    // The ad is stored before the extras are read, because the next line reads it
                    // back through getFullScreenVideoAd.
                    setFullScreenVideoAd(FullScreenVideoAdWrapper.this, list.get(0));
                    // Media extras are copied into the base class before onAdLoaded fires, so a
                    // listener reacting to the load already sees them.
                    setAdExtras(getFullScreenVideoAd(FullScreenVideoAdWrapper.this).getMediaExtraInfo());
                    if (getAdListener2(FullScreenVideoAdWrapper.this) != null) {
                        getAdListener10(FullScreenVideoAdWrapper.this).onAdLoaded();
                    }
                } else {
                    // An unusable list is handled the same way as onError: destroy first, then
                    // onLoadFailed.
                    releaseAd2(FullScreenVideoAdWrapper.this);
                    onLoadFailed(FullScreenVideoAdWrapper.this, StringDecoder.decode(""));
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                long currentTimeMillis2 = System.currentTimeMillis();
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis2;
                if (currentTimeMillis3 > 1752558877389L) {
                    System.out.println(currentTimeMillis3+"");
                }
            }
        });
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1 + "");
        }
    }

    /**
     * Looks for a declared field with the given name in baseClass, then in each superclass in
     * turn. This finds private and inherited fields, and the match nearest to baseClass wins. If
     * the chain runs out with no match, it throws NoSuchFieldException naming both the field and
     * baseClass.
     */
    private Field findField(Class<?> baseClass, String name) throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        for (Class<?> c = baseClass; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis1 > 1752558877390L) {
                    System.out.println(currentTimeMillis1+"");
                }
                return field;
            } catch (NoSuchFieldException ignored) {
                // 继续在父类中查找
            }
        }
        NoSuchFieldException noSuchFieldException = new NoSuchFieldException(StringDecoder.decode("") + name + StringDecoder.decode("") + baseClass.getName());
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        throw noSuchFieldException;
    }

    /**
     * Returns the stored ad, which is null before the first successful load. The load callback
     * uses it right after setFullScreenVideoAd to read the media extras.
     */
    public static KsFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        KsFullScreenVideoAd fullScreenVideoAd = fullScreenVideoAdWrapper.fullScreenVideoAd;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return fullScreenVideoAd;
    }

    /**
     * Static read of positionId for log tags. getPositionKey2 through getPositionKey8 return the
     * same field, and each is used by exactly one callback.
     */
    public static String getPositionKey(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenVideoAdWrapper.positionId;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return str;
    }

    /**
     * getAdListener and getAdListener2 through getAdListener13 all return the same inherited
     * adListener field. This one supplies the listener for onAdCompleted.
     */
    public static AdListener2 getAdListener(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    /**
     * Assigns the new ad to the wrapper and returns it, which lets the load callback store it from
     * inside the anonymous listener.
     */
    public static KsFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdWrapper fullScreenVideoAdWrapper, KsFullScreenVideoAd ksFullScreenVideoAd) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenVideoAdWrapper.fullScreenVideoAd = ksFullScreenVideoAd;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return ksFullScreenVideoAd;
    }

    /**
     * Used only for the null check before onAdLoaded. The call itself goes through
     * getAdListener10.
     */
    public static AdListener2 getAdListener2(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    public static String getPositionKey2(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenVideoAdWrapper.positionId;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return str;
    }

    /**
     * Supplies the listener for onSkippedVideo, after getAdListener8 has checked it for null.
     */
    public static AdListener2 getAdListener3(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    /**
     * Supplies the listener for onAdClosed, the second of the two dismiss events.
     */
    public static AdListener2 getAdListener4(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    public static String getPositionKey3(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenVideoAdWrapper.positionId;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return str;
    }

    /**
     * Supplies the listener for onAdShowEnd, which fires before onAdClosed on dismiss.
     */
    public static AdListener2 getAdListener5(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    /**
     * Null check for the play-start event. The call goes through getAdListener12.
     */
    public static AdListener2 getAdListener6(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    public static String getPositionKey4(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenVideoAdWrapper.positionId;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return str;
    }

    public static AdListener2 getAdListener7(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    public static String getPositionKey5(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenVideoAdWrapper.positionId;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return str;
    }

    public static String getPositionKey6(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenVideoAdWrapper.positionId;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return str;
    }

    public static String getPositionKey7(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenVideoAdWrapper.positionId;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return str;
    }

    public static String getPositionKey8(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenVideoAdWrapper.positionId;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return str;
    }

    /**
     * Null check for the skip event. The call goes through getAdListener3.
     */
    public static AdListener2 getAdListener8(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    /**
     * Null check for the play-end event. The call goes through getAdListener.
     */
    public static AdListener2 getAdListener9(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    public static AdListener2 getAdListener10(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    /**
     * Null check for the dismiss events. The calls go through getAdListener5 and getAdListener4.
     */
    public static AdListener2 getAdListener11(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    public static AdListener2 getAdListener12(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    /**
     * Null check for the click event. The call goes through getAdListener7.
     */
    public static AdListener2 getAdListener13(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenVideoAdWrapper.adListener;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
        return adListener2;
    }

    /**
     * Static helper, distinct from the instance method by its extra parameter, that forwards msg
     * to the instance onLoadFailed. It serves the unusable-list case.
     */
    public static void onLoadFailed(FullScreenVideoAdWrapper fullScreenVideoAdWrapper, String msg) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenVideoAdWrapper.onLoadFailed(msg);
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
    }

    /**
     * Calls destroy on the wrapper for the onError path. releaseAd2 does the same for the
     * unusable-list path.
     */
    public static void releaseAd(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenVideoAdWrapper.destroy();
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
    }

    /**
     * Same forwarding as onLoadFailed, used by onError.
     */
    public static void onLoadFailed2(FullScreenVideoAdWrapper fullScreenVideoAdWrapper, String msg) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenVideoAdWrapper.onLoadFailed(msg);
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
    }

    /**
     * Same as releaseAd. It runs just before onLoadFailed when the load returns no usable ad.
     */
    public static void releaseAd2(FullScreenVideoAdWrapper fullScreenVideoAdWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenVideoAdWrapper.destroy();
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1752558877390L) {
            System.out.println(currentTimeMillis1+"");
        }
    }
}
