package unnamed;

import android.content.Context;
import android.view.ViewGroup;

// Where an ad shows: the container view the loaded ad is put into, and the factory that renders a banner in it.
public class AdContainer {
    /** Renders the banner view of a loaded ad into the container. */
    public interface BannerFactory {
        BannerAd2 create(int adId, Context context, ViewGroup container, AdModel adObj);
    }

    private ViewGroup viewGroup;
    private BannerFactory factory;

    public void setContainer(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getContainerView() {
        return viewGroup;
    }

    public void setFactory(BannerFactory factory) {
        this.factory = factory;
    }

    public BannerFactory getFactory() {
        return factory;
    }

    // the page the ad position is on and its type, priority, config and message for the reports (the ad server's params)
    private String pageId;
    private int pageType;
    private int priority;
    private String configJson;
    private String message;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPriority() {
        return priority;
    }

    public String getConfigJson() {
        return configJson;
    }

    public String getMessage() {
        return message;
    }

    // an ad can be put in: the container view is there
    public boolean isReady() {
        return viewGroup != null;
    }

    // the container view is on screen
    public boolean isShown() {
        return viewGroup != null && viewGroup.isShown();
    }

    public AdContainer copy() {
        AdContainer copy = new AdContainer();
        copy.viewGroup = viewGroup;
        copy.factory = factory;
        copy.pageId = pageId;
        copy.pageType = pageType;
        copy.priority = priority;
        copy.configJson = configJson;
        copy.message = message;
        copy.tag = tag;
        return copy;
    }

    // the tag of the page part that asked for the ad (reports)
    private String tag;
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }

    // the page the container was on is gone: its view left the window
    public boolean isClosed() {
        return viewGroup != null && !viewGroup.isAttachedToWindow();
    }
}
