/*
 * Binds a native ad to the locker-style layout. Each getter finds a view by id in rootView, which
 * holds the layout named by getLayoutId. The banner is filled through a BannerImageHolder over the
 * banner container. This layout provides no logo view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class LockerStyleAd extends BaseNativeAdView {

    public LockerStyleAd(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public void loadAd() {
        // Wraps the banner container in a BannerImageHolder and passes it to showBanner. The
        // container lookup must succeed on the inflated layout.
        showBanner(new BannerImageHolder(getBannerContainer()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_locker2;
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.icon);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.title);
    }

    @Override
    public ImageView getLogoView() {
        // Always null here, so callers must handle a missing logo view.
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
        return rootView.findViewById(R.id.des);
    }

    @Override
    public TextView getButton() {
        return rootView.findViewById(R.id.btn);
    }
}
