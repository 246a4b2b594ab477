/*
 * Wraps a KsAdSDK splash-screen ad behind the KsBidAd base class. refreshState routes the request
 * through runWhenSdkReady; a successful load stores the ad in splashAd, copies its media extras
 * and calls adListener.onAdLoaded. showAd later builds the ad's view in the given activity and
 * adds it to the AdContainer's view, forwarding show, click, skip and end events to adListener. A
 * load error or a null ad calls destroy and reports the failure through onLoadFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 快手网盟对接
 */
public class KsSplashAdController extends KsBidAd {

    /**
     * Set only when a load succeeds; showAd does nothing while this is still null.
     */
    private KsSplashScreenAd splashAd;

    /**
     * 初始化
     */
    public KsSplashAdController(Context context, AdRequest request, PositionConfigBean.PositionConfigItem configItem, AdListener2 listener2, AdContainer adContainer, String model) {
        super(context, request, configItem, listener2, adContainer, model);
    }

    @Override
    public boolean canShow() {
        // Always reports showable; readiness is checked in showAd instead.
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads an AdTemplate from a field of the SDK ad by reflection and returns its first
        // AdInfo, or null when the template is missing or its list is empty; reflection errors
        // reach the caller through the declared Throwable.
        AdTemplate adTemplate = ReflectUtils.reflect(splashAd).field(StringCipher.decrypt("")).get();
        return adTemplate == null || adTemplate.adInfoList.size() <= 0 ? null : adTemplate.adInfoList.get(0);
    }

    @Override
    public void showAd(Activity activity) {
        // Needs a loaded ad and a container with a view; otherwise the call returns without
        // showing anything.
        if (splashAd == null || adContainer == null || adContainer.getContainerView() == null) {
            return;
        }

        AppLogger.debug(TAG, StringCipher.decrypt("") + loadState);
        showSplashAd(activity, adContainer.getContainerView());
    }

    @Override
    public void refreshState() {
        // Hands requestSplashAd to the base-class runWhenSdkReady instead of requesting at once.
        runWhenSdkReady(this::requestSplashAd);
    }

    /**
     * 去请求广告
     */
    private void requestSplashAd() {
        // The scene comes from the base class's buildSceneBuilder; the outcome arrives only
        // through the listener callbacks below.
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {

            /**
             * 广告加载失败的回调
             * @param errorCode 错误码
             * @param errorMsg 错误信息
             */
            @Override
            public void onError(int errorCode, String errorMsg) {
                AppLogger.error(TAG, StringCipher.decrypt("") + errorCode + StringCipher.decrypt("") + errorMsg);
                // destroy runs before onLoadFailed, which receives the code and message joined
                // into one string.
                destroyAd();
                reportErrorMessage(errorCode + StringCipher.decrypt("") + errorMsg);
            }

            /**
             * 广告请求结果的回调
             */
            @Override
            public void onRequestResult(int resultCode) {
            }

            /**
             * 开屏广告加载回调，获取一个KsSplashScreenAd实例
             */
            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                AppLogger.info(TAG, StringCipher.decrypt("") + ad);
                if (ad == null) {
                    releaseAd();
                    reportError(StringCipher.decrypt(""));
                    return;
                }

                // The field must be set first, because the next line reads splashAd, not the ad
                // parameter.
                setSplashAd(ad);
                setAdExtras(splashAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private void showSplashAd(Activity activity, ViewGroup container) {
        // The view is created against the activity; if the SDK returns null, the container is left
        // untouched.
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            /**
             * 广告曝光时回调
             */
            @Override
            public void onAdShowStart() {
                AppLogger.info(TAG, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdShown();
                }
            }

            /**
             * 广告曝光异常的回调
             */
            @Override
            public void onAdShowError(int code, String extra) {
                // Display errors are only logged; adListener is not told.
                AppLogger.info(TAG, StringCipher.decrypt("") + code+ StringCipher.decrypt("") + extra);
            }

            /**
             * 广告曝光过程中 点击回调
             */
            @Override
            public void onAdClicked() {
                AppLogger.info(TAG, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 下载提示对话框显示时的回调
             */
            @Override
            public void onDownloadTipsDialogShow() {
            }

            /**
             * 下载提示对话框关闭时的回调
             */
            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            /**
             * 广告曝光结束的回调
             */
            @Override
            public void onAdShowEnd() {
                // A natural end and a skip both report onAdClosed, so the listener cannot tell
                // them apart.
                AppLogger.info(TAG, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            /**
             * 展示过程中，被跳过点击回调
             */
            @Override
            public void onSkippedAd() {
                AppLogger.info(TAG, StringCipher.decrypt(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });

        if (splashView != null) {
            container.addView(splashView);
        }
    }

    /**
     * releaseAd and destroyAd both only call destroy, just as reportError and reportErrorMessage
     * both only call onLoadFailed.
     */
    private void releaseAd() {
        destroy();
    }

    private void destroyAd() {
        destroy();
    }

    private void reportError(String errorMsg) {
        onLoadFailed(errorMsg);
    }

    private void reportErrorMessage(String errorMsg) {
        onLoadFailed(errorMsg);
    }

    private KsSplashScreenAd setSplashAd(KsSplashScreenAd ad) {
        this.splashAd = ad;
        return ad;
    }
}
