/*
 * Wraps an AdLoader so that sorted collections order loaders by eCPM, highest first. compareTo
 * casts its argument and delegates to compareEcpm, which compares the two wrapped loaders.
 * toString joins the loader's position, source and currency fields into one line for logging. The
 * wrapped loader is public and final, so a wrapper always refers to the same loader.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器的优先级包装类
 * 根据广告的eCPM值进行优先级排序，ECPM高的广告加载器优先级更高
 */
public class PriorityAdLoader implements Comparable{
    public PriorityAdLoader(AdLoader loader) {
        this.loader = loader;
    }

    /** 被包装的广告加载器实例 */
    public final AdLoader loader;


    /**
     * 排序实现
     * 比较当前广告加载器与目标广告加载器的优先级
     * @param o 目标PriorityAdLoader对象，用于比较eCPM值
     * @return 排序结果：0表示同一加载器，-1表示当前优先级更高，否则为1
     */
    @Override
    public int compareTo(Object o) {
        long startTime = System.currentTimeMillis();
        // Passing anything other than a PriorityAdLoader throws ClassCastException.
        int result = compareEcpm((PriorityAdLoader) o);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881972L) {System.out.println(elapsed + "");}
        return result;
    }

    /**
     * 重写toString方法，输出广告加载器的主要配置信息
     * @return 格式化的广告配置字符串，用于日志输出和调试
     */
    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // The fields are joined between TextCodec separators and closed with "}".
        String text = TextCodec.decode("") + loader.getPositionId() + TextCodec.decode("") + loader.getSourceName() + TextCodec.decode("") + loader.getSourceId() + TextCodec.decode("") + loader.getAdSource().getSourceType() + TextCodec.decode("") + loader.getCurrencyType() + "}";
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881972L) {System.out.println(elapsed + "");}
        return text;
    }

    /**
     * 比较两个广告加载器的eCPM值
     * 高eCPM的广告加载器排在前面
     * @param other 另一个用于比较的PriorityAdLoader实例
     * @return 优先级比较结果：0表示同一加载器，-1表示当前广告eCPM更高，eCPM更低或相等时为1
     */
    public int compareEcpm(PriorityAdLoader other) {
        long startTime = System.currentTimeMillis();
        AdLoader thisLoader = this.loader;
        AdLoader otherLoader = other.loader;
        // The two loaders are compared by reference, not equals, so two wrappers around one loader
        // compare as 0.
        if (thisLoader == otherLoader) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881972L) {System.out.println(elapsed + "");}
            return 0;
        }
        double thisEcpm = thisLoader.getEcpm();
        double otherEcpm = otherLoader.getEcpm();
        // A higher eCPM returns -1 and sorts first. For example, 12.5 against 8.0 gives -1, and
        // 8.0 against 12.5 gives 1.
        if (thisEcpm > otherEcpm) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881972L) {System.out.println(elapsed + "");}
            return -1;
        } else if (thisEcpm < otherEcpm) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881972L) {System.out.println(elapsed + "");}
            return 1;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881972L) {System.out.println(elapsed + "");}
            return 1;
        }
    }
}
