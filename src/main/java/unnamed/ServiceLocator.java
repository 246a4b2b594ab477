/*
 * getService is the one path; get and getInstance only delegate to it. It looks first in the cache
 * keyed by the requested type, then in the bindings keyed by that type's canonical name, and falls
 * back to the type itself when it is concrete. Lookup and creation hold the class lock, so two
 * threads asking for one type share an instance.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the SDK's services by their type. Interfaces are bound to their implementation by name
 * (ClassPairRegistrar, at init); a concrete class is its own implementation. Each service is made once,
 * with the application when its constructor takes one.
 */
public final class ServiceLocator {
    private static final Map<String, Class<?>> bindings = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    static {
        // Registering here lets lookups work even before init is called; init registers again.
        ClassPairRegistrar.registerAll();
    }

    private ServiceLocator() {
    }

    public static void init(Application application) {
        ClassPairRegistrar.registerAll();
    }

    public static void register(String typeName, Class<?> impl) {
        bindings.put(typeName, impl);
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    public static <T> T getInstance(Class<T> type) {
        return getService(type);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            // Bindings are keyed by canonical name, so register must get exactly
            // getCanonicalName() of the type, and nested types use dots there.
            Class<?> impl = bindings.get(type.getCanonicalName());
            if (impl == null && !type.isInterface() && !java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                impl = type;
            }
            if (impl == null) {
                return null;
            }
            service = create(impl);
            // A failed creation is not cached, so each later call tries to create the service
            // again.
            if (service == null) {
                return null;
            }
            services.put(type, service);
        }
        return (T) service;
    }

    /**
     * Prefers the first declared one-argument constructor that takes an Application; otherwise it
     * uses the no-argument one, and only that path calls PayService.init. Any failure, such as no
     * usable constructor, is logged and gives null.
     */
    private static Object create(Class<?> impl) {
        Application app = AppSdkFacade.getApplicationContext();
        try {
            for (Constructor<?> constructor : impl.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                // isAssignableFrom accepts a parameter typed as Application or any of its
                // supertypes, such as Context.
                if (params.length == 1 && params[0].isAssignableFrom(Application.class)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(app);
                }
            }
            Constructor<?> constructor = impl.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object service = constructor.newInstance();
            if (service instanceof PayService) {
                ((PayService) service).init(app);
            }
            return service;
        } catch (Exception e) {
            AppLogger.error(ServiceLocator.class.getSimpleName(), String.valueOf(e));
            return null;
        }
    }
}
