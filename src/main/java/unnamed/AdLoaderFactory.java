/*
 * Picks and builds an AdLoader for one ad position from two inputs: the request's type string and
 * the position item's integer ad type. A null request leaves the type string empty, and a null
 * item leaves the ad type at -1, so either case yields no loader. Only one request type is
 * recognised. For that type, eleven ad-type codes each map to one loader class, all built with the
 * same six arguments, and any other combination returns null.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory {
    /**
     * Returns null rather than throwing when nothing matches, so callers must check the result
     * before use. The arguments are passed unchanged to whichever loader is built.
     */
    public static AdLoader createAdLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item,
                                          AdListener2 callback, AdContainer container, String positionId) {
        long __npTime = System.currentTimeMillis();
        String requestType = "";
        if (request != null) {
            requestType = request.getRequestType();
        }

        int adType = -1;
        if (item != null) {
            adType = item.getAdType();
        }

        int methodSwitch = -1;
        // The hash comparison runs first as a cheap filter, and equals then confirms the match. A
        // different string that happens to share the hash still leaves methodSwitch at -1, which
        // falls past every case of the outer switch.
        if (requestType.hashCode() == 70423 && requestType.equals(TextCodec.decode("anVi"))) {
            methodSwitch = 0;
        }

        AdLoader loader = null;
        switch (methodSwitch) {
            case 0:
                // An ad-type code outside the listed cases, for example 5 or 14, matches nothing,
                // so loader stays null and is returned as such. Codes 12 and 22 are separate cases
                // that build different classes.
                switch (adType) {
                    case 3:
                        loader = new TencentNativeExpressAd(context, request, item, callback, container, positionId);
                        break;
                    case 6:
                        loader = new RewardVideoAdHolder(context, request, item, callback, container, positionId);
                        break;
                    case 7:
                        loader = new FullScreenAdLoader(context, request, item, callback, container, positionId);
                        break;
                    case 8:
                        loader = new SplashAdapter(context, request, item, callback, container, positionId);
                        break;
                    case 9:
                        loader = new FeedAdLoader(context, request, item, callback, container, positionId);
                        break;
                    case 10:
                        loader = new BannerAd(context, request, item, callback, container, positionId);
                        break;
                    case 11:
                        loader = new ThirdPartyAdLoader(context, request, item, callback, container, positionId);
                        break;
                    case 12:
                        loader = new InterstitialAdWrapper(context, request, item, callback, container, positionId);
                        break;
                    case 13:
                        loader = new CustomAdLoader(context, request, item, callback, container, positionId);
                        break;
                    case 22:
                        loader = new InterstitialAdLoader(context, request, item, callback, container, positionId);
                        break;
                    case 23:
                        loader = new GdtInterstitialAd(context, request, item, callback, container, positionId);
                        break;
                }
                break;
        }

        long __npDuration = System.currentTimeMillis() - __npTime;
        if (__npDuration > 1752558873319L) {
            System.out.println(__npDuration + "ms)");
        }
        return loader;
    }
}
