/*
 * Holds an ad strategy: an enabled flag, a preload flag and a list of position items. Each item
 * carries a PositionConfigBean, a position type and ad ids. toAdPositionRequest turns one item
 * into a PositionConfigHolder.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class AdStrategyConfig {
    public boolean isEnabled;
    public boolean isPreload;
    public List<AdPositionItem> positions;

    /**
     * positionConfig must be non-null before toAdPositionRequest is called, because that method
     * calls a setter on it.
     */
    public static class AdPositionItem {

        public PositionConfigBean positionConfig;
        public int positionType;
        public List<String> adIds;

        @Override
        public String toString() {
            long startTime = System.currentTimeMillis();
            String stringBuilder = TextCodec.decode("") +
                    positionConfig +
                    TextCodec.decode("") +
                    positionType +
                    TextCodec.decode("") +
                    adIds +
                    TextCodec.decode("");
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881847L) {
                System.out.println(elapsed + "");
            }
            return stringBuilder;
        }

        public PositionConfigHolder toAdPositionRequest(boolean preload) {
            long startTime = System.currentTimeMillis();
            PositionConfigHolder request = new PositionConfigHolder();
            request.setConfig(positionConfig);
            // Sets the type on the item's own positionConfig after setConfig has been given that
            // same bean; adIds are not passed to the holder.
            positionConfig.setAdPositionType(positionType);
            // loaded records the caller's preload flag.
            request.loaded = preload;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881847L) {
                System.out.println(elapsed + "");
            }
            return request;
        }
    }

}
