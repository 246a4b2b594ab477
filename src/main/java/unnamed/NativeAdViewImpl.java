/*
 * Native ad view that gives BaseNativeAdView layout yg_sdk_native_ad_style_18 and finds its title,
 * icon-name, tag and image-container views in rootView. Both title getters return the same
 * TextView. The ad, logo and image getters return null. loadAd shows the banner inside the image
 * container through a BannerImageHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdViewImpl extends BaseNativeAdView {

    public NativeAdViewImpl(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_18;
    }

    @Override
    public TextView getTitleView() {
        // The view is looked up again on every call rather than cached; rootView comes from
        // BaseNativeAdView.
        return rootView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public TextView getTitleTextView() {
        return getTitleView();
    }

    @Override
    public TextView getIconNameView() {
        return rootView.findViewById(R.id.tv_ad_icon_name);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.iv_tag);
    }


    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @NonNull
    @Override
    public View getContainerView() {
        return rootView;
    }

    @Override
    public void loadAd() {
        // This depends on getBannerContainer, so if the layout lacks fl_ad_img, findViewById gives
        // the holder null.
        showBanner(new BannerImageHolder(getBannerContainer()));
    }
}
