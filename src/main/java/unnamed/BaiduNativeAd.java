/*
 * Adapts an ad SDK `NativeResponse`, held by the base class as `response`, to the `BaseNativeAd`
 * contract. Text and image getters read straight from the response. `getAdView` builds one
 * `XNativeView` player, and only for responses that carry a video. `registerView` hands the
 * clickable views to the response and forwards its click and exposure callbacks to `onClicked` and
 * `onExposed`. `bindAdView` reaches `registerView` only through a reflection fallback. Most
 * methods time their own body and print the elapsed milliseconds only when they exceed a fixed
 * threshold.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yao.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAd extends BaseNativeAd<NativeResponse> {

    /**
     * Built on the first `getAdView` call that passes its checks, then returned as the same
     * instance on every later call.
     */
    public XNativeView nativeView;
    /**
     * Set once through the constructor; while null, `getAdView` logs an error and returns null
     * instead of building a player.
     */
    private Context context;

    public BaiduNativeAd(Context context, NativeResponse nativeResponse, AdListener2 adListener) {
        super(nativeResponse, adListener);
        setContext(context);
    }

    @Override
    public void bindAdView(@NonNull ViewGroup rootParent, @NonNull View bindView) {
        // Stays true unless the reflective lookup below fails, and decides whether the fallback
        // registration runs.
        boolean b = true;
        long methodStartTime = System.currentTimeMillis();
        try {
            // `getDeclaredMethod` searches only methods declared on `BaseNativeAd` itself, not
            // inherited ones, for the decoded name with a `(ViewGroup, List)` signature. The
            // result is discarded, so only its presence matters.
            BaseNativeAd.class.getDeclaredMethod(ConfusionUtils.decode(""), ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            b = false;
        }
        // Only when the lookup failed does `bindView` become the sole click view and get
        // registered under `rootParent`; when the method exists, nothing is registered here.
        if (!b) {
            AppLogger.error(null, ConfusionUtils.decode(""));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(bindView);
            registerView(rootParent, clickViews);
        }
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
    }

    @Override
    public String getTag() {
        long methodStartTime = System.currentTimeMillis();
        String tag = ConfusionUtils.decode("");
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return tag;
    }

    @Override
    public String getLogoUrl() {
        long methodStartTime = System.currentTimeMillis();
        // `getBaiduLogoUrl` is called twice, once for the log line and once for the value
        // returned.
        AppLogger.info(null, ConfusionUtils.decode("") + response.getBaiduLogoUrl());
        String logoUrl = response.getBaiduLogoUrl();
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return logoUrl;
    }

    @Override
    public int getLogoResId() {
        long methodStartTime = System.currentTimeMillis();
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        // Always the bundled logo resource, whatever the response contains.
        return R.mipmap.ygsdk_baidu_ad_logo;
    }

    @Override
    public View getAdView() {
        long methodStartTime = System.currentTimeMillis();
        // A response counts as video only with a non-empty URL and a positive duration. For
        // example, a URL with duration 0 returns null, so callers fall back to the image content.
        if (TextUtils.isEmpty(response.getVideoUrl()) || response.getDuration() <= 0) {
            AppLogger.info(null, ConfusionUtils.decode(""));
            long methodtimeused = System.currentTimeMillis() - methodStartTime;
            if (methodtimeused > 1752558877298L) {
                System.out.println(methodtimeused);
            }
            return null;
        }
        if (context == null) {
            AppLogger.error(null, ConfusionUtils.decode(""));
            long methodtimeused = System.currentTimeMillis() - methodStartTime;
            if (methodtimeused > 1752558877298L) {
                System.out.println(methodtimeused);
            }
            return null;
        }
        // The player settings and `setNativeItem` are applied only on first creation. `render`
        // follows `setNativeItem` so the player draws the bound response.
        if (nativeView == null) {
            nativeView = new XNativeView(context);
            nativeView.setShowProgress(true);//设置是否需要进度条
            nativeView.setProgressBarColor(0xff888888);//设置进度条的颜色
            nativeView.setProgressBackgroundColor(0xff000000);//设置进度条底色
            nativeView.setProgressHeightInDp(1);//设置进度条高度
            nativeView.setNativeItem(response);
            nativeView.render();
        }
        View videoView = nativeView;
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return videoView;
    }

    @Override
    public List<String> getImageUrls() {
        long methodStartTime = System.currentTimeMillis();
        // Computed once and cached in the inherited `imageUrls` field. The single image URL wins
        // over the multi-picture list. If neither is present, an empty list is cached, so callers
        // never get null here.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(response.getImageUrl())) {
                imageUrls.add(response.getImageUrl());
            } else if (response.getMultiPicUrls() != null && response.getMultiPicUrls().size() > 0) {
                imageUrls.addAll(response.getMultiPicUrls());
            }
        }
        List<String> strings = imageUrls;
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return strings;
    }

    @Override
    public String getBrandName() {
        long methodStartTime = System.currentTimeMillis();
        String brandName = response.getBrandName();
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return brandName;
    }

    @Override
    public String getDesc() {
        long methodStartTime = System.currentTimeMillis();
        String desc = response.getDesc();
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return desc;
    }

    @Override
    public String getIconUrl() {
        long methodStartTime = System.currentTimeMillis();
        String iconUrl = response.getIconUrl();
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return iconUrl;
    }

    @Override
    public boolean isAppAd() {
        long methodStartTime = System.currentTimeMillis();
        // Only action type 2 makes this true; every other value returns false.
        boolean isDownloadType = response.getAdActionType() == 2;
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return isDownloadType;
    }

    @Override
    public String getTitle() {
        long methodStartTime = System.currentTimeMillis();
        String title = response.getTitle();
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return title;
    }

    @Override
    public String getButtonText() {
        long methodStartTime = System.currentTimeMillis();
        // The label follows `isAppAd`. It is resolved through the application context, not the
        // stored `context`, so it works even when `context` is null.
        int resId = isAppAd() ? R.string.baidu_ad_btn_ad_download :
                R.string.baidu_ad_btn_ad_detail;
        String buttonText = AppSdkFacade.getApplicationContext().getResources().getString(resId);
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
        return buttonText;
    }

    @Override
    public void destroy() {
        long methodStartTime = System.currentTimeMillis();
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
    }

    @Override
    public void registerView(@NonNull ViewGroup rootParent, @NonNull List<View> clickViews) {
        long methodStartTime = System.currentTimeMillis();
        // A null response, or a null or empty click list, returns without registering, so no click
        // or exposure callbacks will ever arrive for this ad.
        if (response == null) {
            long methodtimeused = System.currentTimeMillis() - methodStartTime;
            if (methodtimeused > 1752558877298L) {
                System.out.println(methodtimeused);
            }
            return;
        }
        if (clickViews == null || clickViews.size() <= 0) {
            long methodtimeused = System.currentTimeMillis() - methodStartTime;
            if (methodtimeused > 1752558877298L) {
                System.out.println(methodtimeused);
            }
            return;
        }
        //设置用户可点击的view，注册原生广告 必须调用后源生才能调用点击
        if (rootParent == null && clickViews.get(0) instanceof ViewGroup) {
            rootParent = (ViewGroup) clickViews.get(0);
        }
        if (rootParent == null && clickViews.get(0).getParent() != null) {
            rootParent = (ViewGroup) clickViews.get(0).getParent();
        }
        // `rootParent` is reassigned above, so a final copy is needed for the anonymous listener
        // to capture the resolved root.
        final ViewGroup impressionView = rootParent;
        // The same list is passed as both the click views and the creative views.
        response.registerViewForInteraction(rootParent, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                long methodStartTime = System.currentTimeMillis();
                AppLogger.error(null, ConfusionUtils.decode(""));
                // Forwards the click to the base class, which reports it to the listener given at
                // construction.
                onClicked();
                long methodtimeused = System.currentTimeMillis() - methodStartTime;
                if (methodtimeused > 1752558877296L) {
                    System.out.println(methodtimeused);
                }
            }

            @Override
            public void onADStatusChanged() {
                long methodStartTime = System.currentTimeMillis();
                AppLogger.error(null, ConfusionUtils.decode(""));
                long methodtimeused = System.currentTimeMillis() - methodStartTime;
                if (methodtimeused > 1752558877297L) {
                    System.out.println(methodtimeused);
                }
            }

            @Override
            public void onADExposed() {//广告展示回调
                long methodStartTime = System.currentTimeMillis();
                AppLogger.error(null, ConfusionUtils.decode(""));
                // The impression is recorded on the resolved root before `onExposed` notifies the
                // listener.
                response.recordImpression(impressionView);
                onExposed();
                long methodtimeused = System.currentTimeMillis() - methodStartTime;
                if (methodtimeused > 1752558877297L) {
                    System.out.println(methodtimeused);
                }
            }

            @Override
            public void onAdUnionClick() {
                long methodStartTime = System.currentTimeMillis();
                AppLogger.error(null, ConfusionUtils.decode(""));
                long methodtimeused = System.currentTimeMillis() - methodStartTime;
                if (methodtimeused > 1752558877297L) {
                    System.out.println(methodtimeused);
                }
            }

            @Override
            public void onADExposureFailed(int reason) {
                long methodStartTime = System.currentTimeMillis();
                long methodtimeused = System.currentTimeMillis() - methodStartTime;
                if (methodtimeused > 1752558877297L) {
                    System.out.println(methodtimeused);
                }
            }
        });

        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
    }

    public void setContext(Context context) {
        long methodStartTime = System.currentTimeMillis();
        // Only assigns the field; it does not touch an `XNativeView` that was already built.
        this.context = context;
        long methodtimeused = System.currentTimeMillis() - methodStartTime;
        if (methodtimeused > 1752558877298L) {
            System.out.println(methodtimeused);
        }
    }

}
