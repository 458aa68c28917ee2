package lib.core.framework.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The platform's services by name (the game model provider, ...), registered at process start. */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final Map<String, Object> mServices = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object service) {
        mServices.put(name, service);
    }

    public Object getService(String name) {
        return mServices.get(name);
    }
}
