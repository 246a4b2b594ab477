package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad's view of one style: inflates its layout into the container it is given, names the views of that
 * layout (each style overrides the getters it has), and shows a native ad in them: texts, the banner image, and the
 * views that take the ad's clicks.
 */
public abstract class BaseNativeAdView implements BannerAd2 {
    protected final Context context;
    protected final ViewGroup container;
    protected final View rootView;
    protected BaseNativeAd<?> nativeAd;
    protected BaseMediaHolder bannerImageHolder;

    public BaseNativeAdView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
    }

    public Context getContext() { return context; }

    public abstract int getLayoutId();

    // Sets up the banner image of this style (showBanner with its holder).
    public void loadAd() { }

    public ViewGroup getBannerContainer() { return null; }
    public View getContainerView() { return rootView; }
    public TextView getTitleView() { return null; }
    public TextView getSubtitleView() { return null; }
    public TextView getDescView() { return null; }
    public ImageView getAdTagView() { return null; }
    public View getCloseButton() { return null; }
    public View getIconView() { return null; }
    public ImageView getImageView() { return null; }
    public ImageView getLogoView() { return null; }
    public View getButtonView() { return null; }
    public TextView getButton() { return null; }
    public View getMediaView() { return null; }
    public View getClickView() { return null; }
    public View getAdView() { return null; }
    public ViewGroup getShakeContainer() { return null; }
    public ImageView getSecondaryIcon() { return null; }
    public TextView getSecondaryText() { return null; }
    public TextView getCaptionView() { return null; }
    public TextView getIconNameView() { return null; }
    public TextView getTitleTextView() { return null; }
    public View getTitleImageContainer() { return null; }
    public TextView getInfoView() { return null; }
    public View getSummaryView() { return null; }

    // The view group the ad stands in (its root), its visibility, its image, its close view and its button's visibility.
    @SuppressWarnings("unchecked")
    public <T extends ViewGroup> T getAdContainer() { return (T) rootView; }
    public void setVisible(boolean visible) { rootView.setVisibility(visible ? View.VISIBLE : View.GONE); }
    public ImageView getAdImage() { return getImageView(); }
    public View getCloseView() { return getCloseButton(); }
    public void setButtonVisible(boolean visible) {
        View button = getButtonView() != null ? getButtonView() : getButton();
        if (button != null) button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // The holder that shows the ad's images in this style's banner container.
    public void showBanner(BaseMediaHolder holder) {
        this.bannerImageHolder = holder;
        if (nativeAd != null && holder != null) holder.bindAdData(nativeAd);
    }

    // Shows the ad in this view and puts the view into its container.
    public void setNativeDate(BaseNativeAd<?> ad) {
        this.nativeAd = ad;
        if (ad == null) return;
        setText(getTitleView(), ad.getTitle());
        setText(getDescView(), ad.getDesc());
        setText(getSubtitleView(), ad.getBrandName());
        setText(getButton(), ad.getButtonText());
        if (getAdTagView() != null && ad.getLogoResId() != 0) getAdTagView().setImageResource(ad.getLogoResId());
        loadAd();
        if (bannerImageHolder != null) bannerImageHolder.bindAdData(ad);
        if (rootView.getParent() == null && container != null) container.addView(rootView);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(rootView);
        if (getButtonView() != null) clickViews.add(getButtonView());
        if (getButton() != null) clickViews.add(getButton());
        ad.registerView(container, clickViews);
    }

    private static void setText(TextView view, String text) {
        if (view != null && text != null) view.setText(text);
    }
}
