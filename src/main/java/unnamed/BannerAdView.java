/*
 * Maps the slots of BaseNativeAdView onto the views of one custom banner layout. Each view is
 * looked up by id in rootView on every call rather than cached.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lemon.nmbz.R;

public class BannerAdView extends BaseNativeAdView {
    public BannerAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_theme_list_ad_custom_style;
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.adClose);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.adDes);
    }

    @Override
    public ImageView getImageView() {
        return (ImageView)rootView.findViewById(R.id.imgAdBanner);
    }

    /**
     * No secondary icon or text view is supplied, so this getter and the next return null, and
     * callers of these slots must handle null.
     */
    @Override
    public ImageView getSecondaryIcon() {
        return null;
    }

    @Override
    public TextView getSecondaryText() {
        return null;
    }

    @Override
    @NonNull
    public View getContainerView() {
        return rootView;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.adTitle);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup)rootView.findViewById(R.id.adContainer);
    }

    /**
     * Wraps the layout's banner container in a holder set to image style 2 and passes it to
     * showBanner. If the layout lacks that container id, findViewById yields null for the holder.
     */
    @Override
    public void loadAd() {
        BannerImageHolder holder = new BannerImageHolder(getBannerContainer());
        holder.setImageStyle(2);
        showBanner(holder);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.adTag);
    }
}
