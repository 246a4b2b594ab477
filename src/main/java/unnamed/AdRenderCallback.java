package unnamed;

/**
 * What a native ad's view hears from the banner it shows: the banner's visibility, and its events.
 */
public interface AdRenderCallback {

    void onAdVisibilityChanged(boolean isVisibility);

    void onBannerEvent(int event);
}
