/*
 * Holds shared static limits, a primary and a secondary count, plus a lazily created status
 * counter, and uses them to decide which ad loaders are shown and what bid a bidding loader
 * carries. Both counts start at 0, which counts as exhausted, so dispatchLoaders and
 * onLoaderResult do nothing until setCounts gives values that are neither 0 nor both -1.
 * dispatchLoaders walks a set of timed entries and hands valid loaders to showLoader until the
 * selected count is reached. onLoaderResult handles one loader: when bidding is on, it first
 * prices a bidding loader through resolveLoader. showLoader and isSameSourceLoader accept only
 * loaders whose source type equals a fixed string, and isSameSourceLoader also needs the status
 * counter above 0.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 加载器分发器：按主、副计数限制批量触发加载器，并为竞价加载器计算出价。
 */
public class AdLoadDispatcher {

    public static final int PRIORITY_NORMAL = 0;
    /**
     * -1 marks counts that were never set. It is also the index logged by showLoader for
     * single-loader calls from onLoaderResult.
     */
    private static final int STATUS_UNSET = -1;
    /**
     * 0 marks an exhausted count, and it is also the floor that hasPending must exceed.
     */
    private static final int STATUS_NONE = 0;

    /**
     * Tag for the dispatch-side logs. resolveLoader logs under its own tags, and
     * isSameSourceLoader logs under the tag its caller passes.
     */
    private static final String TAG = TextCodec.decode("");
    /**
     * Limits that dispatchLoaders reads as its quota. The start value 0 makes isExhausted true,
     * and -1 on both makes isUnset true. Only setCounts changes them; nothing in this class
     * decrements them.
     */
    private static final AtomicInteger primaryCount = new AtomicInteger(0);
    private static final AtomicInteger secondaryCount = new AtomicInteger(0);
    /**
     * Null until the first setStatus call. While it is null, hasPending and isLoadComplete both
     * return false.
     */
    private static AtomicInteger statusCounter = null;

    public static final int STATE_IDLE = 0;

    static {
        // Runs once when the class loads. The level passed is STATUS_NONE + 2, which is 2.
        TagFilter.getInstance().setLogLevel(TextCodec.decode(""),
                STATUS_NONE + 2);
    }

    /**
     * 批量处理加载器集合，按集合顺序依次触发，数量受主计数或副计数限制。
     *
     * @param loaders  待处理的广告加载器集合
     * @param isMixed  为 true 时以主计数为上限，否则以副计数为上限
     */
    public static void dispatchLoaders(Set<TimedLoaderEntry> loaders, boolean isMixed)
    {
        // Times this call in milliseconds. The same block closes every return path of this method
        // and prints the elapsed time only when it exceeds the fixed threshold.
        final long beginTime = System.currentTimeMillis();

        // STATUS_UNSET + 2 is 1, so this rejects a null or empty set.
        if (loaders == null || loaders.size() < STATUS_UNSET + 2) {
            AppLogger.info(TAG, TextCodec.decode("")
            );
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return;
        }

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(TAG, TextCodec.decode("") + loaders.toString());
        }

        // Stops when the limits were never set or when either one is 0, even if the other count
        // would allow loading. For example, counts (3, 0) block a mixed dispatch too.
        if (isUnset() || isExhausted()) {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(TAG, TextCodec.decode("")
                        + primaryCount.get() + TextCodec.decode("") + secondaryCount.get());
            }
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return;
        }

        // isMixed picks which count becomes the quota. A -1 on only one side passes the checks
        // above and is caught next: counts (-1, 4) with isMixed true give quota -1 and an early
        // return.
        int quota = (isMixed ? primaryCount.get() : secondaryCount.get());
        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(TAG, TextCodec.decode("")
                    + quota + TextCodec.decode("") + (isMixed ? TextCodec.decode("")
                    : TextCodec.decode("")
            ));
        }
        if(!(quota >= 1)) {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(TAG, TextCodec.decode("")
                        + quota + TextCodec.decode("") + (isMixed ? TextCodec.decode("")
                        : TextCodec.decode("")
                ));
            }
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return;
        }
        int loadCount = 0;

        // Entries are visited in the set's own iteration order, so which loaders fall inside the
        // quota depends on the Set implementation passed in.
        for (TimedLoaderEntry entry : loaders) {
            // Null or expired entries are skipped and use up no quota.
            if (entry == null || entry.checkExpired()) {
                if (AppSdkFacade.isDebugEnabled()) {
                    AppLogger.info(TAG, TextCodec.decode("")
                            + loadCount + TextCodec.decode("")
                            + (entry != null ? entry.toString() : TextCodec.decode(""))
                    );
                }
                continue;
            }

            AdLoader loader = entry.loader;
            // A missing or destroyed loader is skipped and also uses up no quota.
            if(loader == null || loader.isDestroyed()) {
                if (AppSdkFacade.isDebugEnabled()) {
                    AppLogger.info(TAG, TextCodec.decode("")
                            + loadCount + TextCodec.decode(""));
                }
                continue;
            }

            if (AppSdkFacade.isDebugEnabled()) {
                logLoader(TextCodec.decode("") ,
                        loader, loader.getTraceInfo());
            }
            // loadCount rises after every call here, even when showLoader declines the loader for
            // its source type, so such loaders still use quota. With quota 2 and entries A
            // (expired), B, C, D: A is skipped, B and C go to showLoader, and the loop breaks
            // before D.
            showLoader(loader, loadCount);
            ++loadCount;
            if (loadCount >= quota) {
                if (AppSdkFacade.isDebugEnabled()) {
                    AppLogger.info(TAG, TextCodec.decode(""));
                }
                break;
            }
        }

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(TAG, TextCodec.decode(""));
        }

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * 状态计数器已设置且大于 0 时返回 true。
     *
     * @return 状态计数器是否大于 0
     */
    public static boolean hasPending() {
        final long beginTime = System.currentTimeMillis();

        // Any value above 0 counts as pending, including 2, which isLoadComplete treats as
        // complete.
        boolean result = (statusCounter != null && statusCounter.get() > STATUS_NONE);

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    /**
     * 检查主计数或副计数是否为 0。
     *
     * @return 若任一计数为 0，返回true；否则返回false。
     */
    public static boolean isExhausted() {
        final long beginTime = System.currentTimeMillis();

        // One count at 0 is enough. Both start at 0, so this stays true until setCounts sets both
        // to nonzero values.
        boolean result = (primaryCount.get() == STATUS_NONE || secondaryCount.get() == STATUS_NONE);

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    /**
     * 状态计数器已设置且等于 2 时返回 true。
     *
     * @return 状态计数器是否为 2
     */
    public static boolean isLoadComplete() {
        final long beginTime = System.currentTimeMillis();

        // Only the exact value 2 counts as complete.
        boolean result = (statusCounter != null && statusCounter.get() == 2);

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
        return result;
    }

    /**
     * 为竞价加载器计算出价：
     * 取缓存中可参考的最优加载器，出价为其价格加 1 与本加载器 ecpm 中的较小值；
     * 没有参考加载器时使用本加载器自身的 ecpm。
     * 若缓存中已有更高 ecpm 的加载器，则不设置出价。
     *
     * @param controller 广告控制器，提供日志标签、策略名和缓存
     * @param tempAdLoader 需要设置出价的广告加载器
     */
    private static void resolveLoader(AdLoadController controller, AdLoader tempAdLoader)
    {
        final long beginTime = System.currentTimeMillis();

        // tempAdLoader is used without a null check, so callers must pass a non-null loader, as
        // onLoaderResult does.
        if (controller == null) {
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881962L) {
                    System.out.println(costTime + "");
                }
            }
            return;
        }

        // An excluded loader returns here with its current ecpm untouched.
        if(tempAdLoader.isExcluded()) {
            AppLogger.info(TextCodec.decode(""),
                    TextCodec.decode(""));
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881962L) {
                    System.out.println(costTime + "");
                }
            }
            return;
        }

        String tag = controller.getLogTag();
        String strategy = controller.getScene();

        logLoader(TextCodec.decode(""), tempAdLoader, strategy);

        // The array is read at indexes 0 and 1, so it needs at least two slots. logLoader returns
        // quietly for a null slot.
        AdLoader[] topLoaders = AdLoaderSelector.selectBestLoaders(tag, controller, null, true, true);
        AdLoader reference = null;
        if (topLoaders != null && topLoaders[0] != null) {
            logLoader(TextCodec.decode(""), topLoaders[0], strategy);
            logLoader(TextCodec.decode(""), topLoaders[1], strategy);

            // If the best cached loader already bids higher than this one, no bid is set and this
            // loader's ecpm stays as it is.
            if(topLoaders[0].getEcpm()
                    > tempAdLoader.getEcpm()) {
                AppLogger.info(TextCodec.decode(""),
                        TextCodec.decode(""));
                {
                    final long endTime = System.currentTimeMillis();
                    final long costTime = endTime - beginTime;


                    if (costTime > 1752558881962L) {
                        System.out.println(costTime + "");
                    }
                }
                return;
            }

            // When the best cached loader is this loader itself, or counts as the same source
            // under isSameSourceLoader, the runner-up becomes the reference instead. This keeps
            // the loader from being priced against its own entry.
            reference = (topLoaders[0].equals(tempAdLoader) ||
                    isSameSourceLoader(TextCodec.decode(""), tempAdLoader, topLoaders[0]))
                        ? topLoaders[1] : topLoaders[0];

            logLoader(TextCodec.decode(""), topLoaders[1], strategy);
        }

        // A second candidate comes from the recorder's full loader list, but only when the
        // recorder is an AdLoaderManager. Otherwise only the selector's result is used.
        if (AdLoadController.getAdRecorder(controller) instanceof AdLoaderManager) {
            AdLoader[] fallbackLoaders = ((AdLoaderManager) AdLoadController.getAdRecorder(controller)).getAllLoaders(controller.getResolvedKey(), null, true);
            if (fallbackLoaders != null && fallbackLoaders[0] != null) {
                logLoader(TextCodec.decode(""), fallbackLoaders[0], strategy);
                logLoader(TextCodec.decode(""), fallbackLoaders[1], strategy);

                // Same rule as for the selector's result: a higher-ecpm loader in this list
                // cancels the bid.
                if(fallbackLoaders[0].getEcpm()
                        > tempAdLoader.getEcpm()) {
                    AppLogger.info(TextCodec.decode(""),
                            TextCodec.decode(""));
                    {
                        final long endTime = System.currentTimeMillis();
                        final long costTime = endTime - beginTime;


                        if (costTime > 1752558881962L) {
                            System.out.println(costTime + "");
                        }
                    }
                    return;
                }

                // Keeps whichever ecpm is higher: the current reference, or this list's first
                // entry. The second entry is used instead when the first is this loader or the
                // same source. A tie keeps the earlier reference.
                if (!fallbackLoaders[0].equals(tempAdLoader)
                        && !isSameSourceLoader(TextCodec.decode(""), tempAdLoader, fallbackLoaders[0])) {
                    if (reference == null
                            || reference.getEcpm()
                            < fallbackLoaders[0].getEcpm()) {
                        reference = fallbackLoaders[0];
                    }
                } else if (fallbackLoaders[1] != null && (reference == null
                        || reference.getEcpm()
                        < fallbackLoaders[1].getEcpm())) {
                    reference = fallbackLoaders[1];
                }
            }
        }

        logLoader(TextCodec.decode(""), reference, strategy);

        // With no reference, the loader's own ecpm is written back unchanged.
        if (reference == null) {
            AppLogger.info(TextCodec.decode(""),
                    TextCodec.decode("")
                            + tempAdLoader.getEcpm());
            tempAdLoader.setEcpm(tempAdLoader.getEcpm());
        }

        else {
            // BigDecimal.valueOf takes the double's decimal string form, so adding 1.0 works on
            // decimal digits. The bid is the lower of the own ecpm and reference plus 1. Own 12.5
            // with reference 10 gives 11; own 10.5 with reference 10 gives 10.5.
            double refCpm = BigDecimal.valueOf(reference.getEcpm())
                    .add(BigDecimal.valueOf(1.0)).doubleValue();
            double finalCpm = Math.min(tempAdLoader.getEcpm(), refCpm);
            AppLogger.info(TextCodec.decode(""),
                    TextCodec.decode("")
                            + finalCpm);
            tempAdLoader.setEcpm(finalCpm);
        }

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881962L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * 设置状态计数器的值，首次调用时创建计数器。
     *
     * @param statusValue 新的状态值
     */
    public static void setStatus(int statusValue) {
        final long beginTime = System.currentTimeMillis();

        // Creates the counter on the first call. Later calls reuse the same instance and only
        // overwrite its value.
        if (statusCounter == null) {
            statusCounter = new AtomicInteger(statusValue);
        }
        AtomicInteger currentCount = statusCounter;
        currentCount.set(statusValue);
        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(TAG, TextCodec.decode("")
                    + statusValue);
        }

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * 广告加载器返回结果时调用。
     * 仅处理指定来源类型的加载器：需要时先计算竞价出价，计数允许时再触发该加载器。
     *
     * @param controller   广告控制器，可为 null
     * @param tempAdLoader 返回结果的广告加载器
     */
    public static void onLoaderResult(AdLoadController controller, AdLoader tempAdLoader)
    {
        final long beginTime = System.currentTimeMillis();

        // Only loaders whose source type equals the fixed string are handled. Any other loader
        // falls through with no effect.
        if (tempAdLoader != null && tempAdLoader.getAdSource() != null) {
            String platform = TextCodec.decode("");
            if (platform.equals(tempAdLoader.getAdSource().getSourceType())) {


                // A null controller skips bidding, but the loader can still be shown below.
                if (controller != null) {
                    if(controller.isBiddingEnabled()) {
                        // Only bidding loaders get a price; non-bidding loaders are just logged.
                        if(tempAdLoader.isBidding()) {
                            resolveLoader(controller, tempAdLoader);
                        }
                        else {
                            logLoader(TextCodec.decode(""),
                                    tempAdLoader, "");
                        }
                    }
                    else {
                        if (AppSdkFacade.isDebugEnabled()) {
                            AppLogger.info(TextCodec.decode(""),
                                    TextCodec.decode("") + controller.isBiddingEnabled());
                        }
                    }
                }

                // Same limit gate as dispatchLoaders, but the counts are only checked here, not
                // decremented. Repeated results therefore keep passing as long as the limits
                // allow.
                if(isUnset() || isExhausted()) {
                    {
                        final long endTime = System.currentTimeMillis();
                        final long costTime = endTime - beginTime;


                        if (costTime > 1752558881962L) {
                            System.out.println(costTime + "");
                        }
                    }
                    return;
                }
                // STATUS_UNSET (-1) is passed as the index. showLoader uses it only in log lines,
                // so this path logs -1 instead of a batch position.
                showLoader(tempAdLoader, STATUS_UNSET);
            }
        }

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881962L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Logs a loader's fields in debug mode only. A null loader is ignored, so callers may pass
     * array slots that could be empty.
     */
    private static void logLoader(String tag, AdLoader loader, String controllerRemark) {
        final long beginTime = System.currentTimeMillis();

        if(loader == null) {
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881962L) {
                    System.out.println(costTime + "");
                }
            }
            return;
        }

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(TextCodec.decode(""),
                    TextCodec.decode("") + tag
                            + TextCodec.decode("")
                            + (loader.getAdSource() != null ? loader.getAdSource().getSourceType() : TextCodec.decode(""))
                            + TextCodec.decode("")
                            + loader.getEcpm() + TextCodec.decode("")
                            + loader.getSourceId() + TextCodec.decode("")
                            + loader.getPositionId() + TextCodec.decode("")
                            + loader.getPriority() + TextCodec.decode("")
                            + loader.getLoadMode() + TextCodec.decode("")
                            + loader.getAdStyle() + TextCodec.decode("")
                            + loader.getTraceInfo() + TextCodec.decode("")
                            + controllerRemark);
        }

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881962L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * 仅在状态计数器大于 0 时检查：两个加载器都属于指定来源类型且都未被排除时返回 true。
     *
     * @param logTag        日志输出标签
     * @param source        源广告加载器
     * @param target        目标广告加载器
     * @return boolean      满足条件返回 true，否则返回 false
     */
    public static boolean isSameSourceLoader(String logTag, AdLoader source, AdLoader target)
    {
        final long beginTime = System.currentTimeMillis();

        // Returns false unless the status counter is above 0. Before setStatus, or with status 0,
        // no two loaders count as the same source, and resolveLoader then falls back to equals
        // alone.
        if (!hasPending() ||
                source == null ||
                source.getAdSource() == null)
        {
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return false;
        }

        // The source loader must have the fixed source type and must not be excluded.
        String sourcePlatform = source.getAdSource().getSourceType();
        if(!TextCodec.decode("")
                .equals(sourcePlatform)
                || source.isExcluded())
        {
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return false;
        }

        if (target == null ||
                target.getAdSource() == null)
        {
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return false;
        }

        String targetPlatform = target.getAdSource().getSourceType();
        // The target must pass the same two tests. Apart from these two checks, the loaders are
        // not compared with each other, so any two qualifying loaders count as the same source.
        if(!TextCodec.decode("")
                .equals(targetPlatform)
                || target.isExcluded())
        {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(logTag, TextCodec.decode("")
                + targetPlatform);
            }
            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return false;
        }

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(logTag, TextCodec.decode("")
            );
        }

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
        return  true;
    }

    /**
     * 触发指定的广告加载器，仅当其有效且属于指定来源类型时执行。
     *
     * @param loader    要触发的广告加载器实例。
     * @param showIndex 序号，用于日志追踪。
     */
    public static void showLoader(AdLoader loader, int showIndex) {
        final long beginTime = System.currentTimeMillis();

        // A null or destroyed loader, or one without an ad source, is declined before its source
        // type is read, which avoids a null dereference below.
        if (loader == null ||
            loader.isDestroyed() ||
            loader.getAdSource() == null)
        {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(TAG, TextCodec.decode("")
                        + showIndex + TextCodec.decode(""));
            }

            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return;
        }

        String platform = TextCodec.decode("");
        // Loaders of any other source type are not shown, though dispatchLoaders still counts them
        // against its quota.
        if(!platform.equals(loader.getAdSource().getSourceType())) {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(TAG, TextCodec.decode("")
                        + showIndex + TextCodec.decode("")
                        + loader.getAdSource().getSourceType());
            }

            {
                final long endTime = System.currentTimeMillis();
                final long costTime = endTime - beginTime;


                if (costTime > 1752558881963L) {
                    System.out.println(costTime + "");
                }
            }
            return;
        }

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(TAG, TextCodec.decode("")
                    + showIndex + TextCodec.decode(""));
        }
        // Only a loader that passed every check above reaches this call.
        loader.show();

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * 主计数与副计数都为 -1 时表示尚未设置。
     *
     * @return 两个计数都为 -1 时返回 true
     */
    public static boolean isUnset() {
        final long beginTime = System.currentTimeMillis();

        // Both counts must be -1. A mix such as (-1, 3) is neither unset nor exhausted, and it
        // goes on to the quota check in dispatchLoaders.
        boolean isUnset = (primaryCount.get() == STATUS_UNSET
                && secondaryCount.get() == STATUS_UNSET);

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
        return isUnset;
    }

    /**
     * 设置主计数与副计数。
     *
     * @param countOfPrimary   主计数
     * @param countOfSecondary 副计数
     */
    public static void setCounts(int countOfPrimary, int countOfSecondary)
    {
        final long beginTime = System.currentTimeMillis();

        // The two counts are written one after the other, each with its own atomic set. No range
        // is checked, so 0 or -1 may be passed to block dispatching.
        AtomicInteger p = primaryCount;
        p.set(countOfPrimary);

        AtomicInteger s = secondaryCount;
        s.set(countOfSecondary);
        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(TAG, TextCodec.decode("")
                    + p.get() + TextCodec.decode("") + s.get());
        }

        {
            final long endTime = System.currentTimeMillis();
            final long costTime = endTime - beginTime;


            if (costTime > 1752558881963L) {
                System.out.println(costTime + "");
            }
        }
    }


}
