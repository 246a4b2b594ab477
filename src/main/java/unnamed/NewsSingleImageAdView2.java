/*
 * Native ad view for a single-image news style. It exposes the banner container, close button and
 * icon from its layout. It returns null for the ad tag, title, image, subtitle and button views,
 * and uses the whole root as the title-image container. loadAd binds the ad media into the banner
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

public class NewsSingleImageAdView2 extends BaseNativeAdView {
    public NewsSingleImageAdView2(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_20;
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_ad_icon);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @NonNull
    @Override
    public View getTitleImageContainer() {
        return rootView;
    }

    @Override
    public TextView getSubtitleView() {
        return null;
    }

    @Override
    public TextView getButton() {
        return null;
    }

    @Override
    public void loadAd() {
        // The second argument is the style-15 corner dimension, converted to whole pixels and read
        // from resources on every load.
        showBanner(new BannerImageHolder(getBannerContainer(),
                getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
    }
}
