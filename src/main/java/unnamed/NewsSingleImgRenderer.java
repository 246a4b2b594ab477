/*
 * A native ad view for a single-image news style. getLayoutId names the layout resource. The
 * getters for the banner container, close button, title and info text look those views up by id in
 * rootView. The icon, description, button and logo getters return null, so this style supplies
 * none of those views. loadAd shows the banner in the container with no image style applied.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NewsSingleImgRenderer extends BaseNativeAdView {
    public NewsSingleImgRenderer(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        long s = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_native_ad_style_14;
        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        return layoutId;
    }

    @Override
    public ViewGroup getBannerContainer() {
        long s = System.currentTimeMillis();
        // findViewById gives null when the id is absent, and casting null succeeds, so a missing
        // container reaches BannerImageHolder as null.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.news_single_img);

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        return container;
    }

    @Override
    public void loadAd() {
        long s = System.currentTimeMillis();
        // Unlike BannerAdRenderer, no image style is set here, so the holder keeps its default.
        showBanner(new BannerImageHolder(getBannerContainer()));

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
    }

    @Override
    public View getCloseButton() {
        long s = System.currentTimeMillis();
        View view = rootView.findViewById(R.id.close_btn);

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        return view;
    }

    @Override
    public TextView getTitleView() {
        long s = System.currentTimeMillis();
        TextView view = (TextView) rootView.findViewById(R.id.news_title);

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        return view;
    }

    @NonNull
    @Override
    public TextView getInfoView() {
        long s = System.currentTimeMillis();
        TextView view = rootView.findViewById(R.id.news_info);

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getIconView() {
        long s = System.currentTimeMillis();
        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        // Returning null tells the base class this layout has no icon view. The description,
        // button and logo getters below return null in the same way.
        return null;
    }

    @Override
    public TextView getDescView() {
        long s = System.currentTimeMillis();
        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        return null;
    }

    @Override
    public TextView getButton() {
        long s = System.currentTimeMillis();
        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getLogoView() {
        long s = System.currentTimeMillis();
        long d = System.currentTimeMillis() - s;
        if (d > 1752558882095L) {
            System.out.println(d + "ms)");
        }
        return null;
    }
}
