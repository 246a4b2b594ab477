/*
 * Decides, per ad request, whether to return action code 5 (skip) instead of 0, based on which
 * platform ids reported a particular event today. configure supplies the skip percentage and the
 * allowed id list, and turns the tracker on only for a non-empty list. onEvent adds a platform id
 * to a per-day set when the event has code 20001 and a decoded name, and removes it on any other
 * event from the same source. resolveAction checks that set and rolls a random number, and both
 * paths call resetIfNewDay first so the set empties when the day of month changes.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 广告事件跟踪器2
 *
 * <p>处理广告状态变化事件，支持概率性跳过广告</p>
 *
 * <h3>功能：</h3>
 * <ul>
 *   <li>跟踪广告状态变化</li>
 *   <li>每日自动重置跟踪数据</li>
 *   <li>按平台ID白名单过滤</li>
 *   <li>基于概率触发跳过</li>
 * </ul>
 *
 * @noinspection unused, StringOperationCanBeSimplified
 */
public class AdEventTracker2 implements TrackerListener {

    /**
     * Skip chance as a percent, compared against Random.nextInt(100), so values at or below 0
     * never skip and values of 100 or more always skip.
     */
    private int probability;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list change which ids
     * pass the check in resolveAction.
     */
    private List<String> allowedIds;
    private final int expectedCode = 20001;

    private final String expectedName;

    /**
     * -1 means no day recorded yet; the first resetIfNewDay call stores the day without clearing
     * the set.
     */
    private int lastDay = -1;

    /**
     * Ids are added by onEvent on the matching event and removed on any other event, and the set
     * is cleared on a day change.
     */
    private Set<String> seenIds = new HashSet<>();

    /**
     * Only configure sets this, and only to true for a non-null, non-empty id list, so both
     * callbacks do nothing before that.
     */
    private boolean enabled = Boolean.FALSE;

    { expectedName = TextCodec.decode(""); }

    @Override
    public int resolveAction(String s, String s1, String s2, boolean b, boolean b1) {
        long _st = System.currentTimeMillis();

        // Every early return below yields 0, meaning no skip, and resetIfNewDay is reached only
        // when all checks pass.
        if (this.enabled == Boolean.FALSE) {
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881928L) {
                System.out.println(_cost + "");
            }

            return 0;
        }
        // equals is called on the decoded constant, so a null s1 simply fails the check.
        if (!TextCodec.decode("").equals(s1)) {
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881928L) {
                System.out.println(_cost + "");
            }

            return 0;
        }
        if (b || b1) {
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881928L) {
                System.out.println(_cost + "");
            }

            return 0;
        }
        // The request's id must be in the configured list, and an empty or null id is rejected
        // before contains is called.
        if (TextUtils.isEmpty(s2) || this.allowedIds == null || !this.allowedIds.contains(s2)) {
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881928L) {
                System.out.println(_cost + "");
            }

            return 0;
        }
        resetIfNewDay();
        // Looks up the first argument s in the set that onEvent fills from its platformId
        // argument.
        if (this.seenIds.contains(normalize(s))) {
            // Example with probability 30: nextInt(100) yields 0 to 99, so the 30 outcomes 0 to 29
            // return 5 and the rest fall through to 0.
            if (new Random().nextInt(100) < this.probability) {
                TrackerDispatcher.getInstance().logMessage(TextCodec.decode(""),
                        TextCodec.decode("") + s);
                long _et = System.currentTimeMillis();

                long _cost = _et - _st;

                if (_cost >  1752558881928L) {
                    System.out.println(_cost + "");
                }

                return 5;
            }
            // A failed roll is logged and the method still returns 0.
            TrackerDispatcher.getInstance().logMessage(TextCodec.decode(""),
                    TextCodec.decode("") + s);
        }
        long _et = System.currentTimeMillis();

        long _cost = _et - _st;

        if (_cost >  1752558881928L) {
            System.out.println(_cost + "");
        }

        return 0;
    }

    /**
     * 配置跟踪参数
     * @param percentage 跳过概率（0-100）
     * @param platformIds 白名单平台ID列表
     */
    public void configure(int percentage, List<String> platformIds) {
        long _st = System.currentTimeMillis();

        this.probability = percentage;
        this.allowedIds = platformIds;
        // A null or empty list leaves the tracker disabled, although probability and the list are
        // still stored.
        this.enabled = platformIds != null && !platformIds.isEmpty();
        String joined = platformIds != null ? platformIds.toString() : TextCodec.decode("");
        TrackerDispatcher.getInstance().logMessage(TextCodec.decode(""),
                TextCodec.decode("") + percentage + TextCodec.decode("") + joined + TextCodec.decode("") + (this.enabled ? TextCodec.decode("") : TextCodec.decode("")) + TextCodec.decode(""));
        long _et = System.currentTimeMillis();

        long _cost = _et - _st;

        if (_cost >  1752558881928L) {
            System.out.println(_cost + "");
        }
    }

    @Override
    public void onDispatchStart(String s, String s1, String s2) {
        long _st = System.currentTimeMillis();

        long _et = System.currentTimeMillis();

        long _cost = _et - _st;

        if (_cost >  1752558881928L) {
            System.out.println(_cost + "");
        }
    }

    @Override
    public void onEvent(String aid, String platformId, String source, int eventCode, String eventName) {
        long _st = System.currentTimeMillis();

        if (this.enabled == Boolean.FALSE) {
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881928L) {
                System.out.println(_cost + "");
            }

            return;
        }
        // Events from any other source are ignored and do not trigger the day reset.
        if (!TextCodec.decode("").equals(source)) {
            long _et = System.currentTimeMillis();

            long _cost = _et - _st;

            if (_cost >  1752558881928L) {
                System.out.println(_cost + "");
            }

            return;
        }
        resetIfNewDay();
        if (eventCode == this.expectedCode && this.expectedName.equals(eventName)) {
            // add and remove report whether the set changed, so a repeated matching event or
            // removing an absent id logs nothing.
            if (this.seenIds.add(normalize(platformId))) {
                TrackerDispatcher.getInstance().logMessage(TextCodec.decode(""),
                        TextCodec.decode("") + platformId + "   " + aid);
            }
        } else {
            if (this.seenIds.remove(normalize(platformId))) {
                TrackerDispatcher.getInstance().logMessage(TextCodec.decode(""),
                        TextCodec.decode("") + platformId + "   " + aid + eventCode + "  " + eventName);
            }
        }
        long _et = System.currentTimeMillis();

        long _cost = _et - _st;

        if (_cost >  1752558881928L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * 检查是否新的一天，如果是则重置数据
     */
    private void resetIfNewDay() {
        long _st = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        // Only the day of month is compared, in the default time zone; a stored 14 and a current
        // 15 clears the set, while 14 and 14 keeps it.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (this.lastDay == -1) {
            this.lastDay = day;
        } else if (this.lastDay != day) {
            this.seenIds.clear();
            this.lastDay = day;
        }
        long _et = System.currentTimeMillis();

        long _cost = _et - _st;

        if (_cost >  1752558881928L) {
            System.out.println(_cost + "");
        }
    }

    /**
     * Returns its argument unchanged, including null, so ids match exactly as given.
     */
    private String normalize(String raw) {
        long _st = System.currentTimeMillis();

        long _et = System.currentTimeMillis();

        long _cost = _et - _st;

        if (_cost >  1752558881928L) {
            System.out.println(_cost + "");
        }
        return raw;
    }
}
