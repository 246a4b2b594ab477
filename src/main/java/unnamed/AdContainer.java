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

    public AdContainer copy() {
        AdContainer copy = new AdContainer();
        copy.viewGroup = viewGroup;
        copy.factory = factory;
        return copy;
    }
}
