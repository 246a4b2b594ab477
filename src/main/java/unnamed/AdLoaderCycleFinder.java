package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderCycleFinder {

    // Walks the loader chain with a slow and a fast pointer; returns the pair where they meet,
    // or null when the chain ends.
    public static AdLoader[] findCyclePair(AdLoader head) {
        long startTime = System.currentTimeMillis();
        AdLoader[] src_result;
        if (head == null || head.getNextLoader() == null) {
            src_result = null;
        } else {
            AdLoader slow = head;
            AdLoader slowNext = head.getNextLoader();
            AdLoader fast = head.getNextLoader().getNextLoader();
            AdLoader slowPrev;
            boolean found = false;
            while (true) {
                slowPrev = slow;
                slow = slowNext;
                if (fast == null || fast.getNextLoader() == null) {
                    break;
                }
                if (fast.getNextLoader() != slow && fast != slow) {
                    slowNext = slow != null ? slow.getNextLoader() : slow;
                    if (fast.getNextLoader() != null) {
                        fast = fast.getNextLoader().getNextLoader();
                    }
                    continue;
                }
                found = true;
                break;
            }
            if (!found) {
                AdLoader[] src_result1 = null;
                long timeCost = System.currentTimeMillis() - startTime;
                if (timeCost > 1752558882113L) {
                    System.out.println(timeCost + "ms)");
                }
                return src_result1;
            }
            if (fast.getNextLoader() == slow) {
                src_result = new AdLoader[]{fast, slow};
            } else {
                src_result = new AdLoader[]{slowPrev, slow};
            }
        }
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1752558882113L) {
            System.out.println(timeCost + "ms)");
        }
        return src_result;
    }
}
