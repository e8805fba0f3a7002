package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Services that parts of the app share by name: the factory registered under a name makes the
 * service when it is first asked for, and that one is handed out until the name is registered
 * again or removed.
 */
public final class ServiceRegistry {
    public interface Factory {
        Object create();
    }

    private static final Map<String, Factory> factories = new HashMap<>();
    private static final Map<String, Object> services = new HashMap<>();

    public static synchronized void register(String name, Factory factory) {
        factories.put(name, factory);
        services.remove(name);
    }

    /** The service of name, or null when no factory is registered under it. */
    public static synchronized Object get(String name) {
        Object service = services.get(name);
        Factory factory = factories.get(name);
        if (service == null && factory != null) {
            service = factory.create();
            services.put(name, service);
        }
        return service;
    }

    public static synchronized void remove(String name) {
        factories.remove(name);
        services.remove(name);
    }
}
