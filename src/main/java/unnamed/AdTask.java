package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

// What becomes of a loaded loader that a position did not show: it is put in the cache its controller names.
public interface AdTask {
    void execute(AdPositionConfig config, AdLoader loader);
}
