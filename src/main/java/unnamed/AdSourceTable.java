/*
 * Resolves a loader's AdSourceType through a static two-level lookup table built once when the
 * class loads. The outer map is keyed by a platform id in string form, and each inner map turns
 * that platform's integer ad-type codes into an AdSourceType. resolveSourceType reads the platform
 * id from the loader's request, picks the matching inner map, then looks up the loader's ad type
 * in it. Any miss along the way resolves to OTHER, so callers never receive null.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告类型匹配
 * 对接平台+广告类型返回枚举对象
 */
public class AdSourceTable {
    /**
     * The outer key must equal String.valueOf of a request's platform id. Each inner key is
     * compared with the loader's ad type. Each put replaces any inner map already stored under an
     * equal key, so every platform group needs its own key.
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTable = new HashMap<>();

    static {
        Map<Integer, AdSourceType> firstTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), firstTypes);
        // Codes mean something only within one platform's map. For example, code 6 maps to
        // REWARD_VIDEO here, to INTERACTION in the second group and to FULL_VIDEO in the sixth
        // group.
        firstTypes.put(3, AdSourceType.FEED);
        firstTypes.put(5, AdSourceType.FEED);
        firstTypes.put(6, AdSourceType.REWARD_VIDEO);
        firstTypes.put(7, AdSourceType.FEED);
        firstTypes.put(8, AdSourceType.SPLASH);
        firstTypes.put(9, AdSourceType.INTERACTION);
        firstTypes.put(10, AdSourceType.BANNER);
        firstTypes.put(11, AdSourceType.INTERACTION);
        firstTypes.put(12, AdSourceType.FULL_VIDEO);

        // Several codes in this group resolve to the same type. For example, 1, 6, 12 and 15 all
        // give INTERACTION, and 20, 21 and 23 all give BANNER.
        Map<Integer, AdSourceType> secondTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), secondTypes);
        secondTypes.put(1, AdSourceType.INTERACTION);
        secondTypes.put(2, AdSourceType.REWARD_VIDEO);
        secondTypes.put(4, AdSourceType.FEED);
        secondTypes.put(5, AdSourceType.FULL_VIDEO);
        secondTypes.put(6, AdSourceType.INTERACTION);
        secondTypes.put(7, AdSourceType.SPLASH);
        secondTypes.put(8, AdSourceType.FEED);
        secondTypes.put(12, AdSourceType.INTERACTION);
        secondTypes.put(15, AdSourceType.INTERACTION);
        secondTypes.put(16, AdSourceType.FEED);
        secondTypes.put(17, AdSourceType.FEED);
        secondTypes.put(20, AdSourceType.BANNER);
        secondTypes.put(21, AdSourceType.BANNER);
        secondTypes.put(23, AdSourceType.BANNER);

        Map<Integer, AdSourceType> thirdTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), thirdTypes);
        // The order of the puts does not affect lookups, because this is a HashMap. Code 9 is
        // added between 2 and 3 and still resolves to FEED like any other entry.
        thirdTypes.put(2, AdSourceType.SPLASH);
        thirdTypes.put(3, AdSourceType.FEED);
        thirdTypes.put(9, AdSourceType.FEED);
        thirdTypes.put(4, AdSourceType.FEED);
        thirdTypes.put(5, AdSourceType.FEED);
        thirdTypes.put(6, AdSourceType.REWARD_VIDEO);
        thirdTypes.put(7, AdSourceType.BANNER);
        thirdTypes.put(8, AdSourceType.INTERACTION);
        thirdTypes.put(10, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> fourthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), fourthTypes);
        fourthTypes.put(1, AdSourceType.REWARD_VIDEO);
        fourthTypes.put(2, AdSourceType.FEED);
        fourthTypes.put(3, AdSourceType.INTERACTION);
        fourthTypes.put(4, AdSourceType.BANNER);
        fourthTypes.put(5, AdSourceType.FULL_VIDEO);
        fourthTypes.put(6, AdSourceType.SPLASH);
        fourthTypes.put(7, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> fifthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), fifthTypes);
        fifthTypes.put(1, AdSourceType.FEED);

        Map<Integer, AdSourceType> sixthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), sixthTypes);
        sixthTypes.put(1, AdSourceType.FEED);
        sixthTypes.put(2, AdSourceType.INTERACTION);
        sixthTypes.put(3, AdSourceType.FEED);
        sixthTypes.put(4, AdSourceType.SPLASH);
        sixthTypes.put(5, AdSourceType.REWARD_VIDEO);
        sixthTypes.put(6, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> seventhTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), seventhTypes);
        seventhTypes.put(1, AdSourceType.REWARD_VIDEO);
        seventhTypes.put(2, AdSourceType.FULL_VIDEO);
        seventhTypes.put(3, AdSourceType.FEED);
        seventhTypes.put(4, AdSourceType.FEED);
        seventhTypes.put(5, AdSourceType.FEED);
        // Code 6 is mapped to OTHER explicitly. Its result is therefore the same as the fallback
        // used for codes that have no entry.
        seventhTypes.put(6, AdSourceType.OTHER);
        seventhTypes.put(7, AdSourceType.SPLASH);

        Map<Integer, AdSourceType> eighthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), eighthTypes);
        eighthTypes.put(1, AdSourceType.REWARD_VIDEO);
        eighthTypes.put(2, AdSourceType.INTERACTION);
        eighthTypes.put(3, AdSourceType.FEED);
        eighthTypes.put(4, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> ninthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), ninthTypes);
        ninthTypes.put(1, AdSourceType.SPLASH);
        ninthTypes.put(2, AdSourceType.REWARD_VIDEO);
        ninthTypes.put(3, AdSourceType.FULL_VIDEO);
        ninthTypes.put(5, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> tenthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), tenthTypes);
        tenthTypes.put(1, AdSourceType.SPLASH);
        tenthTypes.put(2, AdSourceType.REWARD_VIDEO);
        tenthTypes.put(3, AdSourceType.FULL_VIDEO);
        tenthTypes.put(4, AdSourceType.INTERACTION);
        tenthTypes.put(5, AdSourceType.BANNER);
        tenthTypes.put(6, AdSourceType.FEED);
        tenthTypes.put(7, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> eleventhTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), eleventhTypes);
        eleventhTypes.put(1, AdSourceType.SPLASH);
        eleventhTypes.put(2, AdSourceType.REWARD_VIDEO);
        eleventhTypes.put(4, AdSourceType.INTERACTION);
        eleventhTypes.put(5, AdSourceType.BANNER);
        eleventhTypes.put(8, AdSourceType.FEED);

        Map<Integer, AdSourceType> twelfthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), twelfthTypes);
        twelfthTypes.put(6, AdSourceType.REWARD_VIDEO);
        twelfthTypes.put(4, AdSourceType.FULL_VIDEO);
        twelfthTypes.put(3, AdSourceType.INTERACTION);
        twelfthTypes.put(5, AdSourceType.SPLASH);
        twelfthTypes.put(1, AdSourceType.FEED);
        twelfthTypes.put(8, AdSourceType.FEED);

        Map<Integer, AdSourceType> thirteenthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), thirteenthTypes);
        thirteenthTypes.put(1, AdSourceType.SPLASH);
        thirteenthTypes.put(2, AdSourceType.REWARD_VIDEO);
        thirteenthTypes.put(3, AdSourceType.INTERACTION);

        // This group registers a platform key but has no entries. Every ad type for this platform
        // misses the lookup and resolves to OTHER.
        HashMap<Integer, AdSourceType> fourteenthTypes = new HashMap<>();
        sourceTable.put(TextCodec.decode(""), fourteenthTypes);
    }

    /**
     * 匹配广告类型
     */
    public static AdSourceType resolveSourceType(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        AdSourceType adSourceType = null;
        final AdRequest adRequest = adLoader.getAdRequest();
        // A null request, or one that is a NoopAdAdapter, skips the lookup entirely and falls
        // through to OTHER.
        if (adRequest != null && !(adRequest instanceof NoopAdAdapter)) {
            final String platformId = String.valueOf(adLoader.getAdRequest().getPlatformId());
            // A platform id with no group yields a null map, and adSourceType then stays null.
            final Map<Integer, AdSourceType> adSourceTypeMap = sourceTable.get(platformId);
            if (adSourceTypeMap != null) {
                // A trace: if the platform's key selects the second group and the ad type is 2,
                // the result is REWARD_VIDEO. Ad type 3 has no entry in that group, so the lookup
                // gives null.
                adSourceType = adSourceTypeMap.get(adLoader.getAdType());
            }
        }
        // Null here covers three cases: a missing or no-op request, an unknown platform and an
        // unknown ad type. All three become OTHER.
        if (adSourceType == null) {
            adSourceType = AdSourceType.OTHER;
        }
        long duration = System.currentTimeMillis() - start;if(duration>1752558881953L)System.out.println(duration + "");
        return adSourceType;
    }
}
