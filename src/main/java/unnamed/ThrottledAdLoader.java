package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

// The auto-strategy chain of a preloading position: it loads as the auto-strategy show chain does (AdShowController),
// for the pool instead of for a show.
public class ThrottledAdLoader extends AdShowController {
    public ThrottledAdLoader(AdContext context, PositionConfigBean configBean) {
        super(context, configBean);
    }
}
