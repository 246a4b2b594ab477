/*
 * Holds ecpm records that fastjson maps from the adIdEcpmList and seriesEcpmList keys, with names
 * fixed by @JSONField. Both nested records implement raw Comparable. Their compareTo casts the
 * argument and delegates to compareWith, so comparing the two record types with each other throws
 * ClassCastException. SeriesEcpm orders by adType ascending, then newest execTime first. AdEcpm
 * orders by adPlatform, then codeId lexically, then newest execTime first. The ecpm string never
 * takes part in ordering.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 广告 ecpm 数据
 */
public class EcpmBean {
    /**
     * 各广告 ID 的 ecpm 列表
     */
    @JSONField(name = "adIdEcpmList")
    public List<AdEcpm> adIdEcpmList;

    /**
     * 广告系列 ecpm 列表
     */
    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpm> seriesEcpmList;

    public static class SeriesEcpm implements Comparable {

        @JSONField(name = "adType")
        public int adType;

        @JSONField(name = "execTime")
        public long execTime;

        @JSONField(name = "ecpm")
        public String ecpm;

        @Override
        public int compareTo(Object o) {
            long currentTimeMillis = System.currentTimeMillis();
            int tmp = compareWith((SeriesEcpm) o);
            long total = System.currentTimeMillis() - currentTimeMillis;
            if (total > 1752558881848L) {
                System.out.println(total + "ms)");
            }
            return tmp;
        }

        /**
         * Example: two records with the same adType and execTime 200 and 100 order with 200 first,
         * because the Long.compare arguments are swapped.
         */
        public int compareWith(SeriesEcpm ecpm) {
            long currentTimeMillis = System.currentTimeMillis();
            // The identity shortcut returns 0 only for the very same object; distinct records with
            // equal fields still go through the field checks.
            if (this == ecpm) {
                long total = System.currentTimeMillis() - currentTimeMillis;
                if (total > 1752558881848L) {
                    System.out.println(total + "ms)");
                }
                return 0;
            }
            // adType decides first and ascending; execTime is only consulted when the types match.
            if (adType != ecpm.adType) {
                long total = System.currentTimeMillis() - currentTimeMillis;
                if (total > 1752558881848L) {
                    System.out.println(total + "ms)");
                }
                return Integer.compare(adType, ecpm.adType);
            }
            int tmp = Long.compare(ecpm.execTime, execTime);
            long total = System.currentTimeMillis() - currentTimeMillis;
            if (total > 1752558881848L) {
                System.out.println(total + "ms)");
            }
            return tmp;
        }
    }

    public static class AdEcpm implements Comparable {

        @JSONField(name = "adPlatform")
        public String adPlatform;

        @JSONField(name = "codeId")
        public String codeId;

        @JSONField(name = "execTime")
        public long execTime;

        @JSONField(name = "ecpm")
        public String ecpm;

        @Override
        public int compareTo(Object o) {
            long currentTimeMillis = System.currentTimeMillis();
            int tmp = compareWith((AdEcpm) o);
            long total = System.currentTimeMillis() - currentTimeMillis;
            if (total > 1752558881848L) {
                System.out.println(total + "ms)");
            }
            return tmp;
        }

        /**
         * Example: ("a", "x", 5) against ("a", "y", 9) is settled by codeId, with "x" before "y",
         * whatever the execTime values are.
         */
        public int compareWith(AdEcpm ecpm) {
            long currentTimeMillis = System.currentTimeMillis();
            if (this == ecpm) {
                long total = System.currentTimeMillis() - currentTimeMillis;
                if (total > 1752558881848L) {
                    System.out.println(total + "ms)");
                }
                return 0;
            }
            // The receiver's adPlatform and codeId must be non-null, because equals is called on
            // them. A null on the argument side makes equals false, and then compareTo throws
            // NullPointerException.
            if (!adPlatform.equals(ecpm.adPlatform)) {
                long total = System.currentTimeMillis() - currentTimeMillis;
                if (total > 1752558881848L) {
                    System.out.println(total + "ms)");
                }
                return adPlatform.compareTo(ecpm.adPlatform);
            }

            if (!codeId.equals(ecpm.codeId)) {
                long total = System.currentTimeMillis() - currentTimeMillis;
                if (total > 1752558881848L) {
                    System.out.println(total + "ms)");
                }
                return codeId.compareTo(ecpm.codeId);
            }

            // Reversed arguments give descending execTime, as in SeriesEcpm.
            int tmp = Long.compare(ecpm.execTime, execTime);
            long total = System.currentTimeMillis() - currentTimeMillis;
            if (total > 1752558881848L) {
                System.out.println(total + "ms)");
            }
            return tmp;
        }
    }
}
