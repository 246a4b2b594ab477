/*
 * Supplies the views of a home-list banner ad layout to BaseNativeAdView: it names the layout
 * resource and returns child views found under rootView for the ad container, tag, close button,
 * title, description and image. Loading starts by wrapping the container in a BannerImageHolder
 * set to image style 2 and passing it to showBanner.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lemon.nmbz.R;

/**
 * 首页广告加载视图
 */
public class HomeListBannerAdView extends BaseNativeAdView {

    public HomeListBannerAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.adContainer);
    }

    @Override
    public void loadAd() {
        // The holder is built from getBannerContainer, so the adContainer view must exist in the
        // layout returned by getLayoutId.
        BannerImageHolder bannerImageHolder = new BannerImageHolder(getBannerContainer());
        bannerImageHolder.setImageStyle(2);
        showBanner(bannerImageHolder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_list_ad_custom_style;
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.adTag);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.adClose);
    }

    @Override
    public ImageView getIconView() {
        // This layout has no icon view; null is returned here, as in getSubtitleView.
        return null;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.adTitle);
    }

    @Override
    public TextView getSubtitleView() {
        return null;
    }

    @NonNull
    @Override
    public View getContainerView() {
        // Returns the root view itself rather than a child, so the whole layout acts as the
        // container.
        return rootView;
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.imgAdBanner);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.adDes);
    }
}
