/*
 * Loads one native feed ad through the KsAdSDK load manager and publishes it to this loader's
 * listener. refreshState waits for the SDK to be ready before requesting. The callback then keeps
 * the first returned ad in nativeAd, wraps it in a KsNativeAdHolder set as the displayed ad, and
 * calls onAdLoaded. On an error or an empty result it clears nativeAd and reports a failure
 * instead. The static helpers let the anonymous listener reach this loader's fields and methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 快手原生信息流广告加载
 */
public class KsNativeAdLoader extends KsBidAd {

    /**
     * Holds the ad from the latest successful load; it is cleared to null after an error or an
     * empty result.
     */
    private KsNativeAd nativeAd;


    public KsNativeAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem pidConfig,
                            AdListener2 adListener, AdContainer adContainer, String pid) {
        super(context, adRequest, pidConfig, adListener, adContainer, pid);
    }

    
    /**
     * The field is looked up by name through reflection, so this depends on a successful load
     * having set nativeAd.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        // 通过反射读取广告对象内部的 AdInfo
        AdInfo adInfo = ReflectUtils.reflect(nativeAd).field(TextCodec.decode("")).get();
        return adInfo;
    }

    /**
     * Returns true whatever the load state is, so callers cannot use it to learn whether nativeAd
     * is set.
     */
    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        AppLogger.debug(positionId, TextCodec.decode("") + bidResponseJson);
        display(activity, 0, true);
    }

    @Override
    public void refreshState() {
        //触发广告请求
        runWhenSdkReady(() -> {
            // Deferred so the load manager is only used once the SDK reports it is ready.
            loadNativeAd2();
        });
    }


    private void loadNativeAd2() {
        // Results arrive asynchronously in one of the two callbacks below.
        KsAdSDK.getLoadManager().loadNativeAd(buildSceneBuilder().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The stored ad is released before the failure is reported, so a listener reacting
                // to the error no longer sees a stale ad; the message joins the SDK code and text.
                AppLogger.info(getPositionId(KsNativeAdLoader.this), TextCodec.decode(""));
                releaseAd(KsNativeAdLoader.this);
                notifyError(KsNativeAdLoader.this, code + TextCodec.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null list, an empty list and a null first element are all handled as "no ad".
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    resetAd(KsNativeAdLoader.this);
                    notifyNoAd(KsNativeAdLoader.this, TextCodec.decode(""));
                } else {
                    setNativeAd(KsNativeAdLoader.this, list.get(0));

                    // 这里只处理第一条广告.
                    setAdExtras(getNativeAd(KsNativeAdLoader.this).getMediaExtraInfo());
                    // Calls the inherited instance setNativeAd(BaseNativeAd) with the holder,
                    // which is a different method from the static setNativeAd that stores the raw
                    // SDK ad.
                    setAdView(KsNativeAdLoader.this, new KsNativeAdHolder(getNativeAd(KsNativeAdLoader.this), getCallback(KsNativeAdLoader.this)));
                    // Guards against an absent listener; getAdListener and getListener both read
                    // the same field.
                    if (getAdListener(KsNativeAdLoader.this) != null) {
                        getListener(KsNativeAdLoader.this).onAdLoaded();
                    }
                }
            }
        });


    }

    /**
     * Has the same effect as resetAd.
     */
    public static void releaseAd(KsNativeAdLoader loader) {
        loader.nativeAd = null;
    }

    public static AdListener2 getListener(KsNativeAdLoader loader) {
        return loader.adListener;
    }

    public static void notifyError(KsNativeAdLoader loader, String message) {
        loader.reportFailure(message);
    }

    public static AdListener2 getCallback(KsNativeAdLoader loader) {
        return loader.adListener;
    }

    public static void notifyNoAd(KsNativeAdLoader loader, String message) {
        loader.reportFailure(message);
    }

    public static void resetAd(KsNativeAdLoader loader) {
        loader.nativeAd = null;
    }

    public static KsNativeAd setNativeAd(KsNativeAdLoader loader, KsNativeAd ad) {
        loader.nativeAd = ad;
        return ad;
    }

    public static AdListener2 getAdListener(KsNativeAdLoader loader) {
        return loader.adListener;
    }

    public static String getPositionId(KsNativeAdLoader loader) {
        return loader.positionId;
    }

    /**
     * Returns the holder it was given, so the call can be chained.
     */
    public static BaseNativeAd setAdView(KsNativeAdLoader loader, BaseNativeAd holder) {
        loader.setNativeAd(holder);
        return holder;
    }

    public static KsNativeAd getNativeAd(KsNativeAdLoader loader) {
        return loader.nativeAd;
    }
}
