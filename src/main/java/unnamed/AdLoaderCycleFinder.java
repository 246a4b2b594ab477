/*
 * Detects where a chain of AdLoader nodes, followed through getNext, runs back into itself, using
 * one pointer that moves one node per step and another that moves two. It returns null when the
 * chain has fewer than two nodes or reaches a null link before the pointers meet.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderCycleFinder {

    // Walks the loader chain with a slow and a fast pointer; returns the pair where they meet,
    // or null when the chain ends.
    public static AdLoader[] findCyclePair(AdLoader head) {
        long startTime = System.currentTimeMillis();
        AdLoader[] src_result;
        if (head == null || head.getNext() == null) {
            src_result = null;
        } else {
            AdLoader slow = head;
            AdLoader slowNext = head.getNext();
            AdLoader fast = head.getNext().getNext();
            AdLoader slowPrev;
            boolean found = false;
            // Each pass first moves slow one node, then tests for a meeting, and moves fast two
            // nodes only after a miss. For A->B->A, fast starts at A and slow moves to B, so
            // fast.getNext() == slow on the first pass.
            while (true) {
                slowPrev = slow;
                slow = slowNext;
                if (fast == null || fast.getNext() == null) {
                    break;
                }
                if (fast.getNext() != slow && fast != slow) {
                    slowNext = slow != null ? slow.getNext() : slow;
                    if (fast.getNext() != null) {
                        fast = fast.getNext().getNext();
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
            // In the A->B->A case the pair is {A, B}. When fast lands on slow itself, the pair is
            // slow's predecessor followed by slow.
            if (fast.getNext() == slow) {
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
