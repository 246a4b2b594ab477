/*
 * Gives AdTargetActivity implementations an AnalyticsService looked up through ServiceLocator.
 */
package unnamed;

/**
 * 带服务的基础类
 * @noinspection unused
 */
public abstract class ServiceAwareBase implements AdTargetActivity {

    /**
     * 获取服务实例
     */
    public AnalyticsService getAnalytics() {
        long _st = System.currentTimeMillis();

        // Looked up on every call rather than stored, so the result is whatever ServiceLocator
        // returns at that moment.
        AnalyticsService service = ServiceLocator.getService(AnalyticsService.class);

        long _et = System.currentTimeMillis();

        long _cost = _et - _st;

        if (_cost >  1752558873598L) {
            System.out.println(_cost + "ms)");
        }

        return service;
    }
}
