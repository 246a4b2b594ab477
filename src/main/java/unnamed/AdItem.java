package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

// One entry of a position's waterfall: the config item of an ad source, its price zone, the loader made for it,
// its rank and priority, and whether it has been requested.
public class AdItem {
    public PositionConfigBean.PositionConfigItem configItem;
    public PlaceRangeResolver.ZoneRange zone;
    public StrategyConfig.EcpmInfo ecpmInfo;
    public AdLoader loader;
    public int rank;
    public int priority;
    public final AtomicBoolean requested = new AtomicBoolean();
}
