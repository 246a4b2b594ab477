// Stand-in for the ad SDK's (com.yao.guang) load controller as its loaders see it, whose package was lost with the
// rest of unnamed/: the position a loader loads for. The app's unnamed/AdLoadController implements it.
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderHost {
    String getLogTag();

    String getTag();

    String getPositionKey();

    String getStateSnapshot();

    String getStateFlagsLabel();

    boolean tryAddLoader(AdLoader loader);
}
