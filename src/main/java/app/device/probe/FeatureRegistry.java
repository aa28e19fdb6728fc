package app.device.probe;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import zone.bi.mobile.sdk.core.di.meta.Feature;

/**
 * Simple feature collector notification mechanism
 */
public final class FeatureRegistry {
    private static volatile FeatureRegistry instance;
    private final Map<Class<? extends Feature>, Feature> featureMap =
        Collections.synchronizedMap(new LinkedHashMap<>());
    private final Set<ClassListener> listeners =
        Collections.synchronizedSet(new LinkedHashSet<>());

    /**
     * Private constructor to prevent instantiation
     */
    private FeatureRegistry() {
    }

    /**
     * @return Singleton instance of the {@link FeatureRegistry}
     */
    public static FeatureRegistry getInstance() {
        // First check without locking
        FeatureRegistry reg = instance;
        if (reg == null) {
            synchronized (FeatureRegistry.class) {
                // Second check under the lock for exactly one instance
                reg = instance;
                if (reg == null) {
                    // Create instance in lock
                    reg = new FeatureRegistry();
                    // Publish created instance
                    instance = reg;
                }
            }
        }
        return reg;
    }

    /**
     * Implements invoke {@link ClassListener} mechanism
     *
     * @param invoker Call wrapper function
     */
    private void notifyListeners(ListenerNotifier invoker) {
        // Create duplicate collection to prevent concurrent modification exception
        Set<ClassListener> listeners = new LinkedHashSet<>(this.listeners);
        for (ClassListener listener : listeners) {
            invoker.notify(listener);
        }
    }

    /**
     * Notifies listener about registered feature
     *
     * @param type     Registered feature type
     * @param listener Feature type listener
     */
    private static void notifyListener(Class<? extends Feature> type,
                                       ClassListener listener) {
        listener.onFeatureRegistered(type);
    }

    public void register(Feature feature) {
        final Class<? extends Feature> type = feature.getClass();
        featureMap.put(feature.getClass(), feature);
        notifyListeners(listener -> notifyListener(type, listener));
    }

    /**
     * Local class listener broadcaster implementation
     */
    private interface ListenerNotifier {
        void notify(ClassListener listener);
    }
}
