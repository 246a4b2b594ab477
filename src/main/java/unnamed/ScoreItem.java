package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * An ad with its score (its eCPM) as the registry hands it out: a cached loader (type 1), or a loaded high-eCPM
 * position (type 2) with the kind of its position. ScoreComparator orders them by score.
 */
public class ScoreItem {
    public final LoaderData loaderData;
    public final AdLoader adLoader;
    public final int type;
    public final int adPositionType;
    public final double score;

    public ScoreItem(AdLoader adLoader) {
        this.adLoader = adLoader;
        this.loaderData = adLoader.getLoaderData();
        this.type = 1;
        this.adPositionType = adLoader.getAdType();
        this.score = adLoader.getEcpm();
    }

    public ScoreItem(LoaderData loaderData, int type, int adPositionType) {
        this.adLoader = null;
        this.loaderData = loaderData;
        this.type = type;
        this.adPositionType = adPositionType;
        this.score = loaderData != null ? loaderData.getEcpm() : 0;
    }
}
