/*
 * Registers each service interface with its implementing class in ServiceLocator; registerAll
 * makes seven registerPair calls in a fixed order.
 */
package unnamed;

/**
 * ServiceLocator 注册管理器
 * 集中管理所有 Interface -> Implementation 的映射关系
 */
public class ClassPairRegistrar {

    /**
     * 注册所有服务映射
     */
    public static void registerAll() {
        registerPair(UserSession.class, SplashRoute.class);
        registerPair(
                MainModule.class,
                MainRoute.class
        );
        registerPair(
                SettingsModule.class,
                SettingsRoute.class
        );
        registerPair(
                AnalyticsService.class,
                WebRoute.class
        );
        registerPair(PayService.class, AlipayAuthHelper.class);
        registerPair(InnerBuyService.class, AccountManager.class);
        registerPair(OrderService.class, WechatOrderService.class);
    }

    private static void registerPair(Class<?> iface, Class<?> impl) {
        // The locator is keyed by the interface's canonical name string, not the Class object, so
        // lookups must use that same name form; anonymous or local classes have no canonical name
        // and give null.
        String canonicalName = iface.getCanonicalName();
        impl.getCanonicalName();
        ServiceLocator.register(canonicalName, impl);
    }
}
