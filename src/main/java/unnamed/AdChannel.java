package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

// A preload pool of one ad source kind: it admits loaders up to its size (addLoader answers false when full) and
// frees their places again.
public interface AdChannel {
    void setMaxSize(int size);

    int getLoaderCount();

    boolean addLoader(AdLoader loader);

    void removeLoader(AdLoader loader, boolean cleanAll);

    String getChannelName();
}
