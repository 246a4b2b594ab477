package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

// Two loaders of a chain compared together: the first and the one after it.
public final class LoaderPair {
    public final AdLoader primary;
    public final AdLoader secondary;

    public LoaderPair(AdLoader primary, AdLoader secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
