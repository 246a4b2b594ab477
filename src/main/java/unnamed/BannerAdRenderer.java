/*
 * An abstract native ad view for banners. Construction looks up the title text view and, if it
 * exists, registers a NativeTitleView around it as the listener, so events passed to onBannerEvent
 * reach that title view. loadAd wraps the container from getBannerContainer in a
 * BannerImageHolder, applies the style from getImageStyle when it is non-zero, and hands the
 * holder to showBanner.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yao.guang.pack.view.banner_render.ImageStyle;

public abstract class BannerAdRenderer extends BaseNativeAdView implements AdRenderCallback {
    /**
     * There is one listener slot. initTitleView fills it during construction and setListener can
     * replace it. While it is null, banner events are dropped.
     */
    private BannerListener listener;

    public BannerAdRenderer(Context context, ViewGroup view) {
        super(context, view);
        // This runs inside the constructor, so a subclass override of getTitleTextView runs before
        // that subclass's own field initializers have run.
        initTitleView();
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> mBaseNativeAd) {
        long s = System.currentTimeMillis();
        // All binding of the ad data is left to the base class.
        super.setNativeDate(mBaseNativeAd);

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882087L) {
            System.out.println(d + "ms)");
        }
    }

    @Override
    public void onAdVisibilityChanged(boolean isVisibility) {
        long s = System.currentTimeMillis();
        long d = System.currentTimeMillis() - s;
        if (d > 1752558882087L) {
            System.out.println(d + "ms)");
        }
    }

    @Override
    public void loadAd() {
        long s = System.currentTimeMillis();
        BannerImageHolder holder = new BannerImageHolder(getBannerContainer());

        int styleInt = getImageStyle();
        // Zero means no style, so the holder keeps its default. The base getImageStyle returns 0,
        // so only an override changes the style.
        if (styleInt != 0) {
            holder.setImageStyle(styleInt);
        }
        showBanner(holder);

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882087L) {
            System.out.println(d + "ms)");
        }
    }

    public void setListener(BannerListener listener) {
        long s = System.currentTimeMillis();
        this.listener = listener;

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882087L) {
            System.out.println(d + "ms)");
        }
    }

    @Override
    public void onBannerEvent(int event) {
        long s = System.currentTimeMillis();
        // With no listener set (no title view found and no setListener call), the event is
        // ignored.
        if (listener != null) {
            listener.onEvent(event);
        }

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882087L) {
            System.out.println(d + "ms)");
        }
    }

    public void initTitleView() {
        long s = System.currentTimeMillis();
        TextView textView = getTitleTextView();
        if (textView != null) {
            setListener(new NativeTitleView(textView));
        }

        long d = System.currentTimeMillis() - s;
        if (d > 1752558882087L) {
            System.out.println(d + "ms)");
        }
    }

    @ImageStyle
    public int getImageStyle() {
        long s = System.currentTimeMillis();
        long d = System.currentTimeMillis() - s;
        if (d > 1752558882087L) {
            System.out.println(d + "ms)");
        }
        // Subclasses override this to pick a style, and any non-zero value reaches the holder in
        // loadAd.
        return 0;
    }

    /**
     * Hears the banner's events (onBannerEvent hands them on).
     */
    public interface BannerListener {
        void onEvent(int event);
    }
}
