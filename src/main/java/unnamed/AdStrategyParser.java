/*
 * Converts an auto-strategy protobuf response into a StrategyConfig and renders a text summary of
 * it. parseResponse fills two lists on the config: the primary strategies, mapped inline, and the
 * second list, mapped through parseStrategy. Both paths send each strategy's tables through
 * parseTables, which sends each table's detail rows through parseDetails, giving a three-level
 * tree of strategy, rules and eCPM entries. buildSummary reads the two lists back from a filled
 * config. Empty table or detail lists become null, not empty lists, so a strategy with no tables
 * has null rules.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

public class AdStrategyParser {

    /**
     * Attaches each new list to the config before filling it. The config holds the same reference,
     * so the items added later appear in the result.
     */
    public static StrategyConfig parseResponse(AdAutoStrategyProto.AdAutoStrategyResponse rsp) {
                long start = System.currentTimeMillis();
        StrategyConfig config = new StrategyConfig();
        List<AdAutoStrategyProto.AdAutoStrategy> adAutoStrategies = rsp.getAutoStrategiesList();
        // When the list is null, the setter is never called and the field stays unset. An empty
        // list still attaches an empty ArrayList, unlike parseTables and parseDetails, which
        // return null for empty input.
        if (adAutoStrategies != null) {
            ArrayList<StrategyConfig.AutoStrategy> strategies = new ArrayList<>();
            config.setAutoStrategies(strategies);
            // This loop maps exactly the fields that parseStrategy maps, so a change to the
            // mapping must be made in both places.
            for (AdAutoStrategyProto.AdAutoStrategy strategy : adAutoStrategies) {
                StrategyConfig.AutoStrategy item = new StrategyConfig.AutoStrategy();
                item.setKey(strategy.getAutoStrategyId());
                item.setType(strategy.getAdPositionType());
                List<AdAutoStrategyProto.AdAutoStrategyTable> tables = strategy.getAdAutoStrategyTablesList();
                item.setRules(parseTables(tables));
                strategies.add(item);
            }
        }

        // v2
        List<AdAutoStrategyProto.AdAutoStrategy> autoV2Strategies = rsp.getAutoV2StrategiesList();
        // The second list is stored with setFallbackStrategies and reuses parseStrategy for each
        // entry, keeping the order of the response.
        if (autoV2Strategies != null) {
            ArrayList<StrategyConfig.AutoStrategy> strategies = new ArrayList<>();
            config.setFallbackStrategies(strategies);
            for (AdAutoStrategyProto.AdAutoStrategy strategy : autoV2Strategies) {
                strategies.add(parseStrategy(strategy));
            }
        }
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881850L) {
            System.out.println(cost + "");
        }
        return config;
    }

    /**
     * Copies the strategy id into the key and the ad position type into the type. It then builds
     * the rules from the strategy's tables, so the rules are null when the strategy has no tables.
     */
    public static StrategyConfig.AutoStrategy parseStrategy(AdAutoStrategyProto.AdAutoStrategy strategy) {
                long start = System.currentTimeMillis();
        StrategyConfig.AutoStrategy item = new StrategyConfig.AutoStrategy();
        item.setKey(strategy.getAutoStrategyId());
        item.setType(strategy.getAdPositionType());
        List<AdAutoStrategyProto.AdAutoStrategyTable> tables = strategy.getAdAutoStrategyTablesList();
        item.setRules(parseTables(tables));
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881850L) {
            System.out.println(cost + "");
        }
        return item;
    }


    /**
     * Returns null, not an empty list, for null or empty input. That null is passed straight into
     * the rule's eCPM list.
     */
    private static ArrayList<StrategyConfig.EcpmInfo> parseDetails(List<AdAutoStrategyProto.AdAutoStrategyDetail> details) {
                long start = System.currentTimeMillis();
        ArrayList<StrategyConfig.EcpmInfo> infos = null;
        if (details != null && details.size() > 0) {
            infos = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyDetail detail : details) {
                StrategyConfig.EcpmInfo info = new StrategyConfig.EcpmInfo();
                // The gap bounds map crosswise by name: the high gap becomes end and the low gap
                // becomes start.
                info.setEnd(detail.getEcpmGapHigh());
                info.setStart(detail.getEcpmGapLow());
                // The ordinate is narrowed with an int cast before it is stored as the entry type.
                info.setType((int) detail.getOrdinate());
                // The probability field is stored as the entry's price.
                info.setPrice(detail.getProbability());
                infos.add(info);
            }
        }
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881850L) {
            System.out.println(cost + "");
        }
        return infos;
    }

    /**
     * Each table becomes one rule. The abscissa is the page index, the bid price high and low are
     * max and min, the detail rows are nested eCPM entries, and the ad platform list is copied
     * into the place ids.
     */
    private static ArrayList<StrategyConfig.StrategyRule> parseTables(List<AdAutoStrategyProto.AdAutoStrategyTable> tables) {
                long start = System.currentTimeMillis();
        ArrayList<StrategyConfig.StrategyRule> detailInfos = null;
        if (tables != null && tables.size() > 0) {
            detailInfos = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyTable table : tables) {
                StrategyConfig.StrategyRule detailInfo = new StrategyConfig.StrategyRule();
                detailInfo.setPageIndex(table.getAbscissa());
                detailInfo.setMax(table.getBidPriceHigh());
                detailInfo.setMin(table.getBidPriceLow());
                detailInfo.setEcpmInfos(parseDetails(table.getAutoStrategyDetailsList()));
                detailInfo.setPlaceIds(table.getAdPlatformsList_2());
                detailInfos.add(detailInfo);
            }
        }
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881850L) {
            System.out.println(cost + "");
        }
        return detailInfos;
    }

    /**
     * Requires a non-null config. Both lists may be null and are then counted as zero.
     */
    public static String buildSummary(StrategyConfig config) {
                long start = System.currentTimeMillis();
        ArrayList<StrategyConfig.AutoStrategy> strategies = config.getAutoStrategies();
        ArrayList<StrategyConfig.AutoStrategy> strategiesV2 = config.getFallbackStrategies();
        StringBuilder summary = new StringBuilder();
        String sv = "";
        int count = 0;
        List<StrategyConfig.AutoStrategy> autoStrategies = new ArrayList<>();
        // The count grows with the sizes of both lists, whichever entries end up being listed.
        count += strategies != null ? strategies.size() : 0;
        if (strategies != null && count > 0) {
            sv = TextCodec.decode("");
            autoStrategies.addAll(strategies);
        }

        count += strategiesV2 != null ? strategiesV2.size() : 0;
        // The second list's entries are added only when sv is still empty after the first step.
        // With 2 primary and 3 fallback strategies, count is 5, but if the first step leaves sv
        // non-empty, only the 2 primary summaries are appended.
        if (TextUtils.isEmpty(sv)) {
            sv = TextCodec.decode("");
            if (strategiesV2 != null) {
                autoStrategies.addAll(strategiesV2);
            }
        }

        summary.append(sv).append(TextCodec.decode(""))
                .append(count).append(TextCodec.decode(""));

        // The item section is written only when count is positive, so with both lists null or
        // empty the summary holds just sv and the count.
        if (count > 0) {
            summary.append(TextCodec.decode(""));
            for (StrategyConfig.AutoStrategy a : autoStrategies) {
                summary.append(a.getSummary()).append(TextCodec.decode(""));
            }
            summary.append(TextCodec.decode(""));
        }
        String summaryStr = summary.toString();
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881850L) {
            System.out.println(cost + "");
        }
        return summaryStr;
    }

}
