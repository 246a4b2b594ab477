/*
 * Keeps a process-wide list of three compliance items, types 0, 1 and 2, each starting unchecked;
 * other code ticks them with checkItem and reads them with isEnabled. An activity drives
 * checkStandard after privacy consent. Once more than 20 seconds have passed since its first call,
 * it checks a saved flag. If the flag is not set, it shows CheckStandardDialog with the describe()
 * text when any item is still unchecked, then saves the flag so later runs skip the dialog. All
 * static methods work on the singleton from getInstance.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.yao.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class StandardChecker {
    private static volatile StandardChecker instance;//单例实例
    private boolean checked = false;//是否已完成检查
    private List<StandardItem> items = new ArrayList<>();//标准项列表

    public interface StandardState {
        int STATE_IDLE = 0;
        int STATE_SHOWN = 1;
        int STATE_CONFIRMED = 2;
    }
    /**
     * Elapsed realtime of the first call that passed the privacy and checked tests. It is -1 until
     * then and is never moved afterwards, so the 20-second window counts from that first call.
     */
    private long lastCheckTime = -1;

    /**
     * Position numbers run 1, 2, 3 in insertion order, and describe() lists the items in that
     * order.
     */
    private StandardChecker() {
        //初始化标准项列表
        int position = 1;
        items.add(new StandardItem(position++, 0, TextCodec.decode(""), TextCodec.decode(""), false));
        items.add(new StandardItem(position++, 1, TextCodec.decode(""), TextCodec.decode(""), false));
        items.add(new StandardItem(position++, 2, TextCodec.decode(""), TextCodec.decode(""), false));
    }

    //标准数据描述
    public static class StandardItem {
        private int position;
        private int type;
        private String title;
        private String summary;
        private boolean checked;

        public StandardItem(int position, int type, String title, String summary, boolean checked) {
            this.position = position;
            this.type = type;
            this.title = title;
            this.summary = summary;
            this.checked = checked;
        }

        /**
         * Static accessors read the item's fields directly; callers pass the item in rather than
         * calling on it.
         */
        public static int getType(StandardItem item) {
            long startTime = System.currentTimeMillis();
            int itemType = item.type;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558882112L) {
                System.out.println(elapsed + "");
            }
            return itemType;
        }

        public static boolean isChecked(StandardItem item) {
            long startTime = System.currentTimeMillis();
            boolean itemChecked = item.checked;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558882112L) {
                System.out.println(elapsed + "");
            }
            return itemChecked;
        }

        @Override
        public String toString() {
            // Builds the dialog line: position, title and a status text chosen by checked.
            // Unchecked items add their summary on an indented second line.
            long startTime = System.currentTimeMillis();
            StringBuffer sb = new StringBuffer();
            sb.append(position);
            sb.append(TextCodec.decode(""));
            sb.append(title);
            sb.append(TextCodec.decode(""));
            sb.append(TextCodec.decode(checked ? "" : ""));
            if (!checked) {
                sb.append("\n ");
                sb.append(summary);
            }
            String text = sb.toString();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558882112L) {
                System.out.println(elapsed + "");
            }
            return text;
        }

        public void markChecked() {
            long startTime = System.currentTimeMillis();
            this.checked = true;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558882112L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public static void checkStandard(final Activity activity) {
        long startTime = System.currentTimeMillis();
        // Nothing happens before privacy consent, and the first-call time is not recorded either,
        // so the 20-second wait starts only after consent.
        boolean privacyAccepted = AppSdkFacade.isPrivacyAccepted();
        if (!privacyAccepted) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558882112L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        StandardChecker checker = StandardChecker.getInstance();
        // Once the check has run, or the saved flag was found, every later call returns here.
        if (checker.checked) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558882112L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Worked timing: a first call at realtime 5000 ms stores 5000. A call at 24000 ms sees
        // 19000 and does nothing. A call at 25001 ms sees 20001 and runs the check.
        if (checker.lastCheckTime <= 0) {
            checker.lastCheckTime = SystemClock.elapsedRealtime();
        } else {
            long sinceFirstCall = SystemClock.elapsedRealtime() - checker.lastCheckTime;
            if (sinceFirstCall > 20 * 1000) {//距首次调用超过20秒后才检查弹窗
                PrefStore prefs = new PrefStore(activity.getApplicationContext(), TextCodec.decode(""));
                // A saved true means the dialog was handled in an earlier run; the in-memory flag
                // takes that value, so later calls stop at the early return.
                checker.checked = prefs.getBoolean(TextCodec.decode(""));
                if (!checker.checked) {
                    checker.checked = true;//此次检查后标记为已检查（防止多次检查弹窗）
                    // The dialog appears only if some item is still unchecked, but the flag below
                    // is saved either way, so a run with all items ticked also suppresses the
                    // dialog for good.
                    if (!checker.allChecked()) {
                        new CheckStandardDialog(activity).show(StandardChecker.describe());
                    }
                    prefs.putBoolean(TextCodec.decode(""), true);//自此永久不显示弹窗
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882112L) {
            System.out.println(elapsed + "");
        }
    }

    //判断指定类型的项是否已勾选
    public static boolean isEnabled(final int type) {
        long startTime = System.currentTimeMillis();
        final StandardChecker checker = StandardChecker.getInstance();
        List<StandardItem> itemList = checker.items;
        for (final StandardItem item : itemList) {
            if (StandardItem.getType(item) == type) {
                boolean enabled = StandardItem.isChecked(item);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558882112L) {
                    System.out.println(elapsed + "");
                }
                return enabled;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882112L) {
            System.out.println(elapsed + "");
        }
        // A type with no matching item counts as enabled.
        return true;
    }

    //将指定类型的项标记为已勾选
    public static void checkItem(final int type) {
        long startTime = System.currentTimeMillis();
        final StandardChecker checker = StandardChecker.getInstance();
        List<StandardItem> itemList = checker.items;
        for (final StandardItem item : itemList) {
            if (StandardItem.getType(item) == type) {
                item.markChecked();
                // Only the first item of that type is marked; an unknown type changes nothing.
                break;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882112L) {
            System.out.println(elapsed + "");
        }
    }

    public static StandardChecker getInstance() {
        long startTime = System.currentTimeMillis();
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second test inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (StandardChecker.class) {
                if (instance == null) {
                    instance = new StandardChecker();
                }
            }
        }
        StandardChecker checker = instance;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882112L) {
            System.out.println(elapsed + "");
        }
        return checker;
    }

    //返回所有标准项，采用换行分割（用于弹窗显示）
    public static String describe() {
        long startTime = System.currentTimeMillis();
        final StandardChecker checker = StandardChecker.getInstance();
        StringBuffer sb = new StringBuffer();
        int count = 0;
        List<StandardItem> itemList = checker.items;
        for (final StandardItem item : itemList) {
            // Newlines go only between items, so the three items give three lines with no trailing
            // newline.
            if (count != 0) {
                sb.append("\n");
            }
            count++;
            sb.append(item.toString());
        }
        String text = sb.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882112L) {
            System.out.println(elapsed + "");
        }
        return text;
    }

    //判断是否全部勾选
    public boolean allChecked() {
        long startTime = System.currentTimeMillis();
        // Reads the static singleton rather than this object. The constructor is private and runs
        // only inside getInstance, so any caller holding a StandardChecker holds that same
        // instance.
        List<StandardItem> itemList = instance.items;
        for (final StandardItem item : itemList) {
            if (!(StandardItem.isChecked(item))) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558882112L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882112L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
}
