// Stand-in for the Bukkit API (not the real server): services (such as an economy) by their interface.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    /** The registered provider of the service, or null. */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
