/*
 * Holds the strategy config as plain beans nested three deep: StrategyConfig lists AutoStrategy
 * entries, each AutoStrategy holds StrategyRule rows, and each rule holds EcpmInfo steps. Nothing
 * here validates, sorts or copies the lists, and every list field is null until it is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// The ad server's automatic price strategies: per position type (or strategy key) a table of rules, each a price
// range for some ad platforms with the ecpm steps inside it; the fallback strategies apply when no automatic one does.
public class StrategyConfig {
    private ArrayList<AutoStrategy> autoStrategies;
    private ArrayList<AutoStrategy> fallbackStrategies;

    /**
     * The getters and setters pass the lists by reference, so a caller that edits a returned list
     * changes this config.
     */
    public ArrayList<AutoStrategy> getAutoStrategies() { return autoStrategies; }
    public void setAutoStrategies(ArrayList<AutoStrategy> autoStrategies) { this.autoStrategies = autoStrategies; }
    public ArrayList<AutoStrategy> getFallbackStrategies() { return fallbackStrategies; }
    public void setFallbackStrategies(ArrayList<AutoStrategy> fallbackStrategies) { this.fallbackStrategies = fallbackStrategies; }

    /**
     * One automatic strategy, found by its key; code, name and summary have no setters in this
     * class, so they can only be read through it.
     */
    public static class AutoStrategy {
        private String key;
        private String code;
        private String name;
        private String url;
        private String summary;
        private int type;
        /**
         * The rule table in the order it was given; nothing here orders it by pageIndex or by
         * price.
         */
        private ArrayList<StrategyRule> rules;

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getCode() { return code; }
        public String getName() { return name; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getSummary() { return summary; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public ArrayList<StrategyRule> getRules() { return rules; }
        public void setRules(ArrayList<StrategyRule> rules) { this.rules = rules; }
    }

    /**
     * One row of a strategy's table: min and max hold its price range and ecpmInfos the steps
     * inside it. name and code can only be read; min and max are primitives, so an unset range
     * reads as 0.0 to 0.0.
     */
    public static class StrategyRule {
        private int pageIndex;
        private String name;
        private String code;
        private double min;
        private double max;
        private List<String> placeIds;
        private ArrayList<EcpmInfo> ecpmInfos;

        public int getPageIndex() { return pageIndex; }
        public String getName() { return name; }
        public String getCode() { return code; }
        public double getMin() { return min; }
        public double getMax() { return max; }
        public List<String> getPlaceIds() { return placeIds; }
        public ArrayList<EcpmInfo> getEcpmInfos() { return ecpmInfos; }
        public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
        public void setMin(double min) { this.min = min; }
        public void setMax(double max) { this.max = max; }
        public void setPlaceIds(List<String> placeIds) { this.placeIds = placeIds; }
        public void setEcpmInfos(ArrayList<EcpmInfo> ecpmInfos) { this.ecpmInfos = ecpmInfos; }
    }

    /**
     * One ecpm step inside a rule's range, bounded by start and end, with its own price and type;
     * all four fields are primitives, so an unset step reads as zeros.
     */
    public static class EcpmInfo {
        private double start;
        private double end;
        private double price;
        private int type;

        public double getStart() { return start; }
        public double getEnd() { return end; }
        public double getPrice() { return price; }
        public int getType() { return type; }
        public void setStart(double start) { this.start = start; }
        public void setEnd(double end) { this.end = end; }
        public void setPrice(double price) { this.price = price; }
        public void setType(int type) { this.type = type; }
    }
}
