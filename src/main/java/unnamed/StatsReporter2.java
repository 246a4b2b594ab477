/*
 * Static pass-throughs to the TrackerDispatcher singleton: each method forwards its arguments
 * unchanged and times the call in a finally block. The timing check therefore runs even when the
 * dispatcher throws, and the exception still reaches the caller. queryStatus returns the
 * dispatcher's int, and the other methods return nothing.
 */
package unnamed;

import java.util.List;

public class StatsReporter2 {

    /**
     * 上报事件
     */
    public static void reportEvent(String first, String second, String third, int shape, String wildcardType) {

        long startTime = System.currentTimeMillis();
        try {

            // Any exception from dispatchEvent propagates to the caller once the finally block has
            // run.
            TrackerDispatcher.getInstance().dispatchEvent(first, second, third, shape, wildcardType);
        } finally {

            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881927L) {

                System.out.println(duration + "ms)");
            }
        }
    }

    public static void reportError(String first, String second, String third) {

        long startTime = System.currentTimeMillis();
        try {

            // Despite the method's name, this forwards to dispatchStart.
            TrackerDispatcher.getInstance().dispatchStart(first, second, third);
        } finally {

            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881927L) {

                System.out.println(duration + "ms)");
            }
        }
    }

    public static void reportList(int first, int second, int third, List<String> errorMessage) {

        long startTime = System.currentTimeMillis();
        try {

            // The list is passed through as given, with no copy or null check here.
            TrackerDispatcher.getInstance().dispatchOptions(first, second, third, errorMessage);
        } finally {

            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881927L) {

                System.out.println(duration + "ms)");
            }
        }

    }

    public static int queryStatus(String first, String second, String third, boolean firstFlag, boolean secondFlag) {

        long startTime = System.currentTimeMillis();
        try {

            // The result is computed before the finally block runs, and the timing code does not
            // change it.
            return TrackerDispatcher.getInstance().queryFirstResult(first, second, third, firstFlag, secondFlag);
        } finally {

            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881927L) {

                System.out.println(duration + "ms)");
            }
        }

    }

}
