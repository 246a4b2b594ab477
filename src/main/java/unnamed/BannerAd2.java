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

    View getIconView();

    ImageView getAdImage();

    TextView getTitleView();

    View getCloseView();

    View getAdView();

    // A style without a video of its own has nothing to start.
    default void setAutoPlay(boolean autoPlay) {
    }

    TextView getDescView();

    View getButtonView();

    void setButtonVisible(boolean visible);

    // The position of the style's ad in a list of ads (the first, when it stands alone).
    default int getIndex() {
        return 0;
    }
}
