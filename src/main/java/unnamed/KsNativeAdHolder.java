/*
 * Adapts a KsNativeAd from the com.kwad SDK to the BaseNativeAd contract. The text, icon, image
 * and video accessors read from the wrapped ad held in the inherited response field. registerView
 * attaches the SDK interaction listener, so SDK click and show events reach onClicked and
 * onExposed in the base class. bindAdView probes BaseNativeAd by reflection and registers the view
 * itself only when the probed method is absent. getImageUrls fills the inherited imageUrls list
 * lazily and reuses it afterwards.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.yao.guang.adsource.kuaishousource.R;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAdHolder extends BaseNativeAd<KsNativeAd> {
    /**
     * Hands both arguments to BaseNativeAd. The accessors below then reach the ad through the
     * inherited response field.
     */
    public KsNativeAdHolder(KsNativeAd ksNativeAd, AdListener2 adListener) {
        super(ksNativeAd, adListener);
    }

    @Override
    public void bindAdView(@NonNull ViewGroup preloadInflatedView, @NonNull View realInflatedView) {
        long pauseStart = System.currentTimeMillis();
        boolean isBaseMethodExist = false;
        try {
            // getDeclaredMethod searches only methods declared directly on BaseNativeAd with
            // parameters (ViewGroup, List). Inherited methods do not match, so success means that
            // class itself declares the method.
            BaseNativeAd.class.getDeclaredMethod(TextCodec.decode(""), ViewGroup.class, List.class);
            isBaseMethodExist = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Older base classes lack the list-based registration, so register the view here
        if (!isBaseMethodExist) {
            AppLogger.error(null, TextCodec.decode(""));
            // Only realInflatedView becomes clickable. preloadInflatedView is passed as the
            // container.
            List<View> clickedViews = new ArrayList<>();
            clickedViews.add(realInflatedView);
            registerView(preloadInflatedView, clickedViews);
        }
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public View getAdView() {
        long pauseStart = System.currentTimeMillis();
        // A fresh config is built on every call, with video sound turned off before the view is
        // requested.
        KSAdVideoPlayConfigImpl ksAdVideoPlayConfig = new KSAdVideoPlayConfigImpl();
        ksAdVideoPlayConfig.setVideoSoundEnable(false);
        // The context is the application context from AppSdkFacade, not the context of any view.
        View resultView = response.getVideoView(AppSdkFacade.getApplicationContext(), ksAdVideoPlayConfig);
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return resultView;
    }

    @Override
    public List<String> getImageUrls() {
        long pauseStart = System.currentTimeMillis();
        // The list is built on the first call and then reused, so later changes to the SDK's image
        // list are not picked up. A null image list still leaves an empty, non-null list.
        // Otherwise each KsImage adds its URL in order; two images give a two-element list.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<KsImage> imageList = response.getImageList();
            if (imageList != null) {
                for (KsImage ksImage : imageList) {
                    imageUrls.add(ksImage.getImageUrl());
                }
            }
        }
        List<String> resultList = imageUrls;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return resultList;
    }

    @Override
    public String getSourceName() {
        long pauseStart = System.currentTimeMillis();
        String result = response.getAdSource();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getDesc() {
        long pauseStart = System.currentTimeMillis();
        String result = response.getAdDescription();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getIconUrl() {
        long pauseStart = System.currentTimeMillis();
        String result = response.getAppIconUrl();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void onPlayStarted() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public String getBrandName() {
        long pauseStart = System.currentTimeMillis();
        String result = response.getAppName();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getButtonText() {
        long pauseStart = System.currentTimeMillis();
        String rawAction = response.getActionDescription();
        // TextUtils.isEmpty treats both null and "" as empty, and either case is replaced by the
        // decoded fallback label.
        String result = TextUtils.isEmpty(rawAction) ? TextCodec.decode("") : rawAction;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void registerView(@NonNull ViewGroup container, @NonNull List<View> clickedViews) {
        long checkStartTime = System.currentTimeMillis();
        // Registration is skipped entirely when the ad is null or the clickable list is null or
        // empty.
        if (response != null && clickedViews != null && !clickedViews.isEmpty()) {
            ViewGroup targetContainer = container;
            // With no container given, the first clickable view is used if it is itself a
            // ViewGroup, otherwise its parent. A view without a parent leaves targetContainer
            // null.
            if (targetContainer == null) {
                View firstView = clickedViews.get(0);
                if (firstView instanceof ViewGroup) {
                    targetContainer = (ViewGroup) firstView;
                } else {
                    targetContainer = firstView.getParent() != null ? (ViewGroup) firstView.getParent() : null;
                }
            }
            // The listener forwards only two events: clicks go to onClicked and shows go to
            // onExposed. The download-dialog callbacks do nothing beyond the timing check, and
            // handleDownloadDialog always returns false.
            response.registerViewForInteraction(targetContainer, clickedViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    long callbackStartTime = System.currentTimeMillis();
                    long callbackDuration = System.currentTimeMillis() - callbackStartTime;
                    if (callbackDuration > 1752558877383L) {
                        System.out.println(callbackDuration + "");
                    }
                    return false;
                }

                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    long callbackStartTime = System.currentTimeMillis();
                    onClicked();
                    long callbackDuration = System.currentTimeMillis() - callbackStartTime;
                    if (callbackDuration > 1752558877383L) {
                        System.out.println(callbackDuration + "");
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    long callbackStartTime = System.currentTimeMillis();
                    onExposed();
                    long callbackDuration = System.currentTimeMillis() - callbackStartTime;
                    if (callbackDuration > 1752558877383L) {
                        System.out.println(callbackDuration + "");
                    }
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    long callbackStartTime = System.currentTimeMillis();
                    long callbackDuration = System.currentTimeMillis() - callbackStartTime;
                    if (callbackDuration > 1752558877383L) {
                        System.out.println(callbackDuration + "");
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    long callbackStartTime = System.currentTimeMillis();
                    long callbackDuration = System.currentTimeMillis() - callbackStartTime;
                    if (callbackDuration > 1752558877383L) {
                        System.out.println(callbackDuration + "");
                    }
                }
            });
        }
        long checkDuration = System.currentTimeMillis() - checkStartTime;
        if (checkDuration > 1752558877384L) {
            System.out.println(checkDuration + "");
        }
    }

    @Override
    public String getTag() {
        long pauseStart = System.currentTimeMillis();
        // The tag text is decoded from TextCodec on every call.
        String result = TextCodec.decode("");
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns the wrapped SDK object itself, bypassing the accessor mapping above.
     */
    public KsNativeAd getNativeAd() {
        long pauseStart = System.currentTimeMillis();
        KsNativeAd result = response;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public int getLogoResId() {
        long pauseStart = System.currentTimeMillis();
        // Badge drawable taken from the adsource module's R class.
        int result = R.drawable.ygsdk_kuaishou_ad_tag;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean isAppAd() {
        long pauseStart = System.currentTimeMillis();
        // Only an interaction type equal to 1 counts as an app ad; any other value returns false.
        boolean result = response.getInteractionType() == 1;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558877384L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
