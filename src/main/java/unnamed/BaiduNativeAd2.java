/*
 * Adapts a Baidu SDK NativeResponse to the BaseNativeAd contract. The getters read title,
 * description, icon, brand, logo and image data straight from the response given to the
 * constructor. bindAdView and registerView hand the caller's views to the SDK and turn its click
 * and exposure callbacks into the base class's onClicked and onExposed. Image URLs are cached in
 * the inherited imageUrls field after the first read. Each method times itself and prints the
 * elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.yao.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAd2 extends BaseNativeAd<NativeResponse> {

    public BaiduNativeAd2(final NativeResponse response, final AdListener2 listener) {
        super(response, listener);
    }

    @Override
    public void bindAdView(@NonNull final ViewGroup adContainer, @NonNull final View clickView) {
        long startTime = System.currentTimeMillis();
        // A reflection probe picks the path. If BaseNativeAd declares a method with the decoded
        // name taking (ViewGroup, List), nothing is registered here. Otherwise the lookup throws,
        // the stack trace is printed, and hasMethod stays false.
        boolean hasMethod = false;
        try {
            BaseNativeAd.class.getDeclaredMethod(TextCodec.decode(""), ViewGroup.class, List.class);
            hasMethod = true;
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!hasMethod) {
            AppLogger.error(null, TextCodec.decode(""));
            // Wraps the single click view in a one-element list so both entry points share the
            // registerView path; the container is passed through unchanged.
            final List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);
            registerView(adContainer, clickViews);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public int getLogoResId() {
        long startTime = System.currentTimeMillis();
        // Returns the Baidu logo bundled in this adapter's own resources, not anything taken from
        // the response.
        int logoResId = R.mipmap.ygsdk_baidu_ad_logo;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return logoResId;
    }

    @Override
    public String getLogoUrl() {
        long startTime = System.currentTimeMillis();
        String logoUrl = response.getBaiduLogoUrl();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return logoUrl;
    }

    @Override
    public String getSourceName() {
        long startTime = System.currentTimeMillis();
        String sourceName = TextCodec.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return sourceName;
    }

    @Override
    public View getAdView() {
        // Supplies no prebuilt view: the result is null whatever the response holds.
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        long startTime = System.currentTimeMillis();
        // Built once per instance, and later calls return the same list object. A single main
        // image wins over the multi-picture list, so a response with no main image and two
        // multi-pic URLs yields those two URLs. When both are empty, an empty list is cached and
        // never rebuilt.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(response.getImageUrl())) {
                imageUrls.add(response.getImageUrl());
            } else if (response.getMultiPicUrls() != null && response.getMultiPicUrls().size() > 0) {
                imageUrls.addAll(response.getMultiPicUrls());
            }
        }
        List<String> urls = imageUrls;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return urls;
    }

    @Override
    public String getBrandName() {
        long startTime = System.currentTimeMillis();
        String brandName = response.getBrandName();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return brandName;
    }

    @Override
    public String getDesc() {
        long startTime = System.currentTimeMillis();
        String desc = response.getDesc();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return desc;
    }

    @Override
    public String getIconUrl() {
        long startTime = System.currentTimeMillis();
        String iconUrl = response.getIconUrl();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return iconUrl;
    }

    @Override
    public void reportExposure() {
        // Does no reporting of its own; impressions are recorded from the SDK's onADExposed
        // callback set up in registerView.
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String title = response.getTitle();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return title;
    }

    @Override
    public String getButtonText() {
        long startTime = System.currentTimeMillis();
        // Uses the download label for app ads (action type 2) and the detail label for every other
        // action type, read from the application context's resources.
        final int resId = isAppAd() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        String text = AppSdkFacade.getApplicationContext().getResources().getString(resId);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return text;
    }

    @Override
    public boolean isAppAd() {
        long startTime = System.currentTimeMillis();
        // Action type 2 marks a download ad; any other value, including 0, gives false.
        boolean download = response.getAdActionType() == 2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
        return download;
    }

    @Override
    public void registerView(@NonNull final ViewGroup adContainer, @NonNull final List<View> clickViews) {
        long startTime = System.currentTimeMillis();
        // Does nothing unless there is a response and at least one click view, so a null or empty
        // list leaves the ad unregistered.
        if (response != null && clickViews != null && clickViews.size() > 0) {
            ViewGroup clickView = adContainer;
            // Fallback when no container is given: use the first click view if it is a ViewGroup,
            // else its parent. If it has neither, clickView stays null and null goes to the SDK.
            if (adContainer == null) {
                final View view = clickViews.get(0);
                if (view instanceof ViewGroup) {
                    clickView = (ViewGroup) view;
                } else if (view.getParent() != null) {
                    clickView = (ViewGroup) view.getParent();
                }
            }
            // Final copy so the anonymous listener records the impression against the same view
            // that was registered.
            final View exposedView = clickView;
            // The click-view list is passed for both list parameters of the SDK call.
            response.registerViewForInteraction(clickView, clickViews, clickViews, new NativeResponse.AdInteractionListener() {

                @Override
                public void onAdClick() {
                    long startTime = System.currentTimeMillis();
                    AppLogger.error(null, TextCodec.decode(""));
                    // After logging, the click goes to the inherited onClicked handler.
                    BaiduNativeAd2.this.onClicked();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1752558877298L) {
                        System.out.println(elapsed + "");
                    }
                }

                // Union clicks, exposure failures and status changes are ignored apart from
                // timing.
                @Override
                public void onAdUnionClick() {
                    long startTime = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1752558877298L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onADExposed() {
                    long startTime = System.currentTimeMillis();
                    AppLogger.error(null, TextCodec.decode(""));
                    // The impression is recorded with the SDK first, then the base class is told
                    // through onExposed.
                    response.recordImpression(exposedView);
                    BaiduNativeAd2.this.onExposed();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1752558877298L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onADExposureFailed(final int i) {
                    long startTime = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1752558877298L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onADStatusChanged() {
                    long startTime = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1752558877298L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558877299L) {
            System.out.println(elapsed + "");
        }
    }

}
