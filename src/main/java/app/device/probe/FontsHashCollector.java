/*
 * Reports ParameterType.OSFontsHash only from the value cached in the store returned by getStore.
 * collect never computes the hash itself and throws CollectionException when nothing is cached;
 * lombok's SneakyThrows lets that exception leave collect without a throws clause.
 */
package app.device.probe;

import lombok.SneakyThrows;
import zone.bi.mobile.fingerprint.api.ParameterType;

/**
 * Reports the cached fonts hash
 */
class FontsHashCollector extends ParameterCollector<Integer> implements CacheableParameter<Integer> {
    private final AppSource source;

    FontsHashCollector(AppSource source) {
        super(ParameterType.OSFontsHash);
        this.source = source;
    }

    @Override
    @SneakyThrows
    protected Integer collect() {
        Integer cachedValue = getCached();
        if (cachedValue == null) {
            throw new CollectionException("cachedValue == null");
        }
        return cachedValue;
    }

    @Override
    public AppSource getStore() {
        return source;
    }
}
