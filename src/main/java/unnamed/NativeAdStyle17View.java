/*
 * Binds one native ad layout to the BaseNativeAdView contract. Every view getter reads from the
 * inherited rootView, which must already hold this layout: findViewById returns null for any id
 * the layout lacks and throws if rootView is null. The icon, close, logo and description getters
 * always return null, so callers must treat those slots as optional. loadAd connects the banner
 * container to a BannerImageHolder and hands it to showBanner.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

public class NativeAdStyle17View extends BaseNativeAdView {

    public NativeAdStyle17View(Context context, ViewGroup adViewContainer) {
        super(context, adViewContainer);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup result = rootView.findViewById(R.id.advanced_view_container);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        showBanner(new BannerImageHolder(getBannerContainer()));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int result = R.layout.yg_sdk_native_ad_style_17;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public View getIconView() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView result = rootView.findViewById(R.id.ad_tag);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public ImageView getCloseButton() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return null;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView result = rootView.findViewById(R.id.sceneadsdk_default_ad_title);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return result;
    }


    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return null;
    }

    @NonNull
    @Override
    public View getContainerView() {
        long startTime = System.currentTimeMillis();
        View result = rootView;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return result;
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup result = rootView.findViewById(R.id.fl_shake_group);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public TextView getSubtitleView() {
        long startTime = System.currentTimeMillis();
        TextView result = rootView.findViewById(R.id.ad_subtitle);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        return result;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882096L) System.out.println(duration + "ms)");
        //noinspection ConstantConditions
        return null;
    }
}
