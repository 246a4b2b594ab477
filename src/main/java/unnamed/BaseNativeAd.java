package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A native ad of one network: the network's ad object, its texts and images for the ad views, and the views that take
 * its clicks. Exposure and clicks go to the listener.
 */
public abstract class BaseNativeAd<T> {
    protected final T response;
    protected final AdListener2 adListener;
    protected List<String> imageUrls;

    public BaseNativeAd(T response, AdListener2 adListener) {
        this.response = response;
        this.adListener = adListener;
    }

    public T getResponse() { return response; }

    public String getTitle() { return null; }
    public String getDesc() { return null; }
    public String getIconUrl() { return null; }
    public List<String> getImageUrls() { return imageUrls; }
    public String getButtonText() { return null; }
    public String getBrandName() { return null; }
    public String getSourceName() { return null; }
    public String getLogoUrl() { return null; }
    public int getLogoResId() { return 0; }
    public View getAdView() { return null; }
    public boolean isAppAd() { return false; }
    // The label that marks the ad as the network's.
    public String getTag() { return null; }
    public int getAdType() { return 0; }
    // The ad's video started playing.
    public void onPlayStarted() { }

    // The ad takes clicks on the given view of its container.
    public void bindAdView(ViewGroup container, View clickView) {
        registerView(container, Collections.singletonList(clickView));
    }

    // The ad takes clicks on the given views of its container.
    public void registerView(ViewGroup container, List<View> clickViews) {
        for (View view : clickViews) {
            if (view != null) view.setOnClickListener(v -> onClicked());
        }
    }

    // The network reported the ad as seen / clicked.
    public void reportExposure() { }

    public void onExposed() {
        reportExposure();
        if (adListener != null) adListener.onAdExposed();
    }

    public void onClicked() {
        if (adListener != null) adListener.onAdClicked();
    }

    public void destroy() { }
}
