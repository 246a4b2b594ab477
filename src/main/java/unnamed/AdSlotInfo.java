/*
 * Plain holder that pairs a slot name with an integer slot type, read and written through getters
 * and setters and rendered as text by toString.
 */
package unnamed;

/**
 * 广告投放位置信息
 * <p>
 * 包括广告位ID和类型
 */
public class AdSlotInfo {
    private String name; // 广告位ID
    private int type;  // 广告位类型


    /**
     * Leaves name null and type 0 until the setters run.
     */
    public AdSlotInfo() {
    }

    /**
     * Takes type first and name second, the reverse of the field order, so callers must not swap
     * them.
     */
    public AdSlotInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }


    public int getType() {
        long t0 = System.currentTimeMillis();
        int __result = type;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558882013L) {
            System.out.println(t1 - t0 + "");
        }
        return __result;
    }

    public void setName(String s) {
        long t0 = System.currentTimeMillis();
        name = s;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558882013L) {
            System.out.println(t1 - t0 + "");
        }
    }

    public void setType(int i) {
        long t0 = System.currentTimeMillis();
        type = i;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558882013L) {
            System.out.println(t1 - t0 + "");
        }
    }

    public String getName() {
        long t0 = System.currentTimeMillis();
        String __result = name;
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558882013L) {
            System.out.println(t1 - t0 + "");
        }
        return __result;
    }


    /**
     * Joins decoded text pieces with the type, then the name, then a quote and a closing brace; a
     * null name appears as "null".
     */
    @Override
    public String toString() {
        long t0 = System.currentTimeMillis();
        String __result = TextCodec.decode("") + type + TextCodec.decode("") + name + '\'' + '}';
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558882013L) {
            System.out.println(t1 - t0 + "");
        }
        return __result;
    }
}
