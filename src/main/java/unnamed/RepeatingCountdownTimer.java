/*
 * Extends CountdownTimer so that each onTick call either restarts the countdown or ends the run,
 * depending on remainingCount. A started flag is set by start and cleared by stop, cancel, finish
 * and markStopped. That flag makes start a no-op while a run is active, which is why resetAndStart
 * stops before starting again. The start, stop, cancel and finish overrides are final and
 * synchronized on the instance. Subclasses follow progress through scheduleRepeats, which receives
 * the updated remaining count after every onTick.
 */
package unnamed;

/**
 * 倒计时定时器，倒计时跑完之后可以按次数重复
 */
public class RepeatingCountdownTimer extends CountdownTimer {
    /**
     * A count equal to this value is never decremented, so passing Integer.MAX_VALUE explicitly
     * also means endless repeats.
     */
    public static final int INFINITE_REPEAT = Integer.MAX_VALUE;

    private boolean started = false;
    /**
     * Cycles still to run. A count of zero or below ends the run on the first onTick.
     */
    private int remainingCount;

    public RepeatingCountdownTimer(long countdownTimeMillis, long intervalMillis) {
        this(countdownTimeMillis, intervalMillis, INFINITE_REPEAT);
    }

    // 调用该方法将会使基础的 CountdownTimer 重置并立即重新启动。
    private void resetAndStart() {
        long jsTimeStart =System.currentTimeMillis();
        // stop() clears started; without it the following start() would return early and the
        // countdown would not run again.
        stop();
        start();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    @Override
    public final synchronized void cancel() {
        long jsTimeStart =System.currentTimeMillis();
        super.cancel();
        started = false;
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    @Override
    public final synchronized CountdownTimer start() {
        long jsTimeStart =System.currentTimeMillis();
        // While a run is active the call returns this without touching the base timer, so repeated
        // starts cannot stack.
        if (started) {
            long jsTimeEnd = System.currentTimeMillis();
            if (jsTimeEnd-jsTimeStart>1752558881836L){
                System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
            }
            return this;
        }

        // The flag is set before super.start, so the instance is already marked as started while
        // the base start runs.
        started = true;
        CountdownTimer timer = super.start();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return timer;
    }

    // 只清除启动标记，不调用 cancel() 函数。
    public void markStopped() {
        long jsTimeStart =System.currentTimeMillis();
        started = false;
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    @Override
    public final void onTick(long remaining) {
        long jsTimeStart =System.currentTimeMillis();
        // 如果是无限重复，直接重新开始，不减少次数
        if (remainingCount == INFINITE_REPEAT) {
            resetAndStart();
            scheduleRepeats(INFINITE_REPEAT);
        } else {
            // Example with count 3: the first call leaves 2 and restarts, the second leaves 1 and
            // restarts, and the third reaches 0 and ends the run. A count of Integer.MIN_VALUE
            // wraps to Integer.MAX_VALUE here and then repeats without end.
            --remainingCount;
            // 如果还有剩余次数，就重新开启定时器
            if (remainingCount > 0) {
                resetAndStart();
                scheduleRepeats(remainingCount);
            } else {
                // On the last cycle scheduleRepeats sees 0. The base timer is not stopped, but
                // started is cleared so a later start() can run again.
                scheduleRepeats(0);
                markStopped();
            }
        }
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    @Override
    public final synchronized void stop() {
        long jsTimeStart =System.currentTimeMillis();
        super.stop();
        started = false;
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    public void restart() {
        long jsTimeStart =System.currentTimeMillis();
        // Only finishes: started is cleared and the base finish runs. No new countdown starts
        // here, and the returned timer is dropped.
        finish();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    // 剩余次数变化时的回调，默认不做任何事
    public void scheduleRepeats(int remainingCount) {
        long jsTimeStart =System.currentTimeMillis();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    @Override
    public final synchronized CountdownTimer finish() {
        long jsTimeStart =System.currentTimeMillis();
        started = false;
        CountdownTimer timer = super.finish();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return timer;
    }

    // 启动定时器
    public void startNow() {
        long jsTimeStart =System.currentTimeMillis();
        // Does nothing if a run is already active, because start() checks started first.
        start();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    @Override
    public void onProgress(long remaining) {
        long jsTimeStart =System.currentTimeMillis();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558881836L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    // 实例化重复工作计时器，倒计时跑完之后可以继续倒计时
    public RepeatingCountdownTimer(long countdownTimeMillis, long intervalMillis, int count) {
        super(countdownTimeMillis, intervalMillis);
        // count is stored as given, with no range check; INFINITE_REPEAT means no limit.
        this.remainingCount = count;
    }
}
