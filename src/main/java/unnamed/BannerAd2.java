package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

// A native ad's banner rendered into an AdContainer by its BannerFactory (the native ad views, BaseNativeAdView and
// its subclasses such as BannerAdView, are the renderers): the views it shows the ad in (NativeAdWrapper hands each on).
public interface BannerAd2 {
    <T extends ViewGroup> T getAdContainer();

    ViewGroup getBannerContainer();

    Context getContext();

    void setNativeDate(BaseNativeAd<?> data);

    void setVisible(boolean visible);

    View getLogoView();

    ImageView getIconView();

    ImageView getAdImage();

    TextView getTitleView();

    ImageView getCloseView();

    View getAdView();

    void setAutoPlay(boolean autoPlay);

    TextView getDescView();

    TextView getButtonView();

    void setButtonVisible(boolean visible);

    int getIndex();
}
