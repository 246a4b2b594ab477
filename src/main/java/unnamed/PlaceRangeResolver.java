/*
 * Picks a placement range from the cached StrategyConfig. findItem selects one AutoStrategy, by
 * type when the key is 5 and otherwise by code; findBestMatch then takes the first rule whose
 * place ids contain the target and whose min–max span holds the distance. If no rule lists the
 * target at all, it falls back to rules listing DEFAULT_TARGET. resolveRange wraps this so a
 * ZoneRange always comes back, and findNearbyRange uses that range's rule and stored position to
 * choose an EcpmInfo interval. Each lookup also hands any found strategy without rules to the
 * lazily created shared Downloader.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlaceRangeResolver {

    /**
     * Fallback place id in findBestMatch, also used as the target when targetCode equals a
     * TextCodec constant.
     */
    private static final String DEFAULT_TARGET = TextCodec.decode("");
    /**
     * validateType returns this for unsupported types, so the type-based search then matches only
     * entries whose type is also -1.
     */
    private static final int INVALID_TYPE = -1;

    /**
     * Created on first use by getStore under the class lock and reused by every later storeEntry
     * call.
     */
    private static Downloader store;

    /**
     * Only a non-null strategy whose rule list is null or empty is enqueued, by key and code;
     * strategies with rules and null are ignored.
     */
    private static void storeEntry(StrategyConfig.AutoStrategy strategy) {
        long start = System.currentTimeMillis();
        if (strategy != null && (strategy.getRules() == null || strategy.getRules().size() == 0)) {
            AppLogger.warn(TextCodec.decode(""),
                    TextCodec.decode("") + strategy.getKey() + TextCodec.decode(""));
            getStore().enqueue(strategy.getKey(), strategy.getCode());
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The span is half-open, [lower, upper), after ordering the bounds, so reversed bounds work:
     * value 5 with min 10 and max 0 is in range, value 10 is not. NaN never matches.
     */
    private static boolean isInRange(double value, double min, double max) {
        long start = System.currentTimeMillis();
        double minNum = Math.min(min, max);
        double maxNum = Math.max(min, max);
        boolean flag = value >= minNum && value < maxNum;

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return flag;
    }

    /**
     * True only when the matched strategy has at least one rule; a strategy found without rules
     * returns false and has just been enqueued by storeEntry.
     */
    public static boolean containsItem(int key, String code, int type) {
        long start = System.currentTimeMillis();
        StrategyConfig adConfig = AdConfigCache.getAdConfig();
        StrategyConfig.AutoStrategy item = findItem(key, adConfig, code, type);
        if (item != null) {
            storeEntry(item);
        }

        final boolean flag = hasItems(item);

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return flag;
    }

    /**
     * Returns the first match or null; a missing config, or for key 5 an empty strategy list,
     * returns null before searching.
     */
    @Nullable
    private static StrategyConfig.AutoStrategy findItem(int key, StrategyConfig config,
                                                        @Nullable String code, int type) {
        long start = System.currentTimeMillis();

        int type2 = validateType(type);
        StrategyConfig.AutoStrategy result = null;

        // Key 5 matches on the validated type and ignores code; any other key matches code against
        // the strategy key and needs a non-empty code.
        if (key == 0x5) {
            if (config == null || config.getAutoStrategies() == null
                    || config.getAutoStrategies().size() <= 0) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1752558881978L) {
                    System.out.println(elapsed + "");
                }
                return null;
            } else {
                AppLogger.debug(TextCodec.decode(""),
                        TextCodec.decode(""));
            }

            for (StrategyConfig.AutoStrategy entry : config.getAutoStrategies()) {
                // With an unsupported type, for example 7, type2 is -1 here.
                if (type2 == entry.getType()) {
                    result = entry;
                    break;
                }
            }

        } else {
            if (TextUtils.isEmpty(code) || config == null
                    || config.getAutoStrategies() == null) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1752558881978L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            for (StrategyConfig.AutoStrategy entry : config.getAutoStrategies()) {
                if (code.equals(entry.getKey())) {
                    result = entry;
                    break;
                }
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Only key, code, parent and position are set; lower, upper, name and label keep their
     * defaults of 0.0 and null. The distance becomes the position that findNearbyRange later
     * offsets the EcpmInfo bounds by.
     */
    private static ZoneRange createRange(String key, String code, StrategyConfig.StrategyRule parent, double distance) {
        long start = System.currentTimeMillis();
        ZoneRange result = new ZoneRange();
        result.key = key;
        // Code equal to one TextCodec constant is replaced by another before being stored.
        result.code = TextCodec.decode("").equals(code) ? TextCodec.decode("") : code;
        result.parent = parent;
        result.position = distance;

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Types 1 to 6 and 8 pass through unchanged; 7, 0, negatives and anything above 8 become
     * INVALID_TYPE.
     */
    private static int validateType(int type) {
        long start = System.currentTimeMillis();
        if (type == 0x1 || type == 0x2 || type == 0x3 || type == 0x4 || type == 0x5 || type == 0x6 || type == 0x8) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558881978L) {
                System.out.println(elapsed + "");
            }
            return type;
        } else {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558881978L) {
                System.out.println(elapsed + "");
            }
            return INVALID_TYPE;
        }
    }

    /**
     * Each EcpmInfo interval is shifted by the zone's position: with position 100, start 0 and end
     * 50 become [100, 150), so distance 120 selects it. A negative distance, a null zone, or a
     * zone without a parent rule gives null.
     */
    @Nullable
    public static StrategyConfig.EcpmInfo findNearbyRange(double distance, ZoneRange zone) {
        long start = System.currentTimeMillis();
        StrategyConfig.EcpmInfo result = null;

        if (zone != null && zone.parent != null && zone.parent.getEcpmInfos() != null
                && distance >= 0.0) {
            double position = zone.position;
            for (StrategyConfig.EcpmInfo entry : zone.parent.getEcpmInfos()) {
                if (isInRange(distance, entry.getStart() + position, entry.getEnd() + position)) {
                    result = entry;
                    break;
                }
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Returns null when no strategy or rule matches; resolveRange turns that into a parent-less
     * range.
     */
    public static ZoneRange findBestMatch(int key, @Nullable String code, int type, double distance, String targetCode) {
        long startTime = System.currentTimeMillis();

        StrategyConfig adConfig = AdConfigCache.getAdConfig();
        StrategyConfig.AutoStrategy item = findItem(key, adConfig, code, type);
        if (item != null) {
            storeEntry(item);
        }

        // The substituted target is used only for matching place ids; the ranges built below
        // receive the caller's original targetCode.
        String target = TextCodec.decode("").equals(targetCode) ? DEFAULT_TARGET : targetCode;

        ZoneRange zoneRange = null;

        boolean flag = false;

        if (hasItems(item)) {
            for (StrategyConfig.StrategyRule rule : item.getRules()) {
                if (rule.getPlaceIds() != null && rule.getPlaceIds().size() > 0
                        && rule.getPlaceIds().contains(target)) {
                    // Set as soon as a rule lists the target, even when its span misses the
                    // distance. Example: the only rule for the target covers [0, 10) and distance
                    // is 15, so flag is true, nothing matches, no fallback runs, and null is
                    // returned.
                    flag = true;
                    if (isInRange(distance, rule.getMin(), rule.getMax())) {
                        zoneRange = createRange(item.getKey(), targetCode, rule, distance);
                        break;
                    }
                }
            }
            // No rule lists the target: fall back to the rules of the default target
            if (!flag) {
                for (StrategyConfig.StrategyRule rule : item.getRules()) {
                    if (rule.getPlaceIds() != null && rule.getPlaceIds().size() > 0
                            && rule.getPlaceIds().contains(DEFAULT_TARGET)) {
                        if (isInRange(distance, rule.getMin(), rule.getMax())) {
                            zoneRange = createRange(item.getKey(), targetCode, rule, distance);
                            break;
                        }
                    }
                }
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return zoneRange;
    }

    /**
     * Synchronized so concurrent first calls create only one reference to the Downloader instance.
     */
    private static synchronized Downloader getStore() {
        long start = System.currentTimeMillis();
        if (store == null) {
            store = Downloader.getInstance();
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return store;
    }

    /**
     * True only for a non-null strategy with a non-empty rule list.
     */
    private static boolean hasItems(StrategyConfig.AutoStrategy strategy) {
        long start = System.currentTimeMillis();

        int rules;
        if (strategy == null || strategy.getRules() == null || strategy.getRules().size() <= 0) {
            rules = 0;
        } else {
            rules = 1;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return rules != 0;
    }

    /**
     * Never returns null; the fallback range uses code rather than the strategy key as its key and
     * has no parent rule.
     */
    @NonNull
    public static ZoneRange resolveRange(int level, @Nullable String code, int type, double distance, String targetCode) {
        long start = System.currentTimeMillis();
        ZoneRange result = findBestMatch(level, code, type, distance, targetCode);

        if (result == null) {
            result = createRange(code, targetCode, null, distance);
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558881978L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Mutable holder filled by two routes: createRange sets key, code, parent and position, while
     * of sets the bounds, the name fields and position.
     */
    public static final class ZoneRange {
        public StrategyConfig.StrategyRule parent;
        public double position;
        public String key;
        public double lower;
        public double upper;
        public String name;
        public String label;
        public String code;

        /**
         * The name is copied into name, label and code, and position starts at the lower bound.
         */
        public static ZoneRange of(String key, double min, double max, String name) {
            long start = System.currentTimeMillis();
            ZoneRange result = new ZoneRange();
            result.key = key;
            result.lower = min;
            result.upper = max;
            result.name = name;
            result.label = name;
            result.code = name;
            result.position = min;

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558881978L) {
                System.out.println(elapsed + "");
            }

            return result;
        }

        /**
         * Dereferences parent, so it needs a range built with a rule; ranges from of or from the
         * resolveRange fallback have a null parent.
         */
        public String describe() {
            long start = System.currentTimeMillis();

            String result =
                    TextCodec.decode("")
                            + position + TextCodec.decode("")
                            + parent.getMin() + TextCodec.decode("")
                            + parent.getMax() + TextCodec.decode("") + parent;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558881978L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }
}
