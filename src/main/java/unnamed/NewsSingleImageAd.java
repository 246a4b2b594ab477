/*
 * Binds a native ad to the single-image news layout, finding each view by id in rootView. The
 * close button, ad tag and logo getters all return null. The title text goes to news_info and the
 * description to news_title.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NewsSingleImageAd extends BaseNativeAdView {

    public NewsSingleImageAd(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public void loadAd() {
        // Differs from the plain BannerImageHolder form only by the extra true argument.
        showBanner(new BannerImageHolder(getBannerContainer(), true));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_12;
    }

    @Override
    public View getCloseButton() {
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.news_info);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @NonNull
    @Override
    public View getButtonView() {
        // Returns the same TextView as getButton.
        return getButton();
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getButton() {
        return rootView.findViewById(R.id.tv_btn);
    }
}
