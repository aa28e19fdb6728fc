/*
 * Dagger factory returning a new FingerprintConfig on every get; the module argument is not kept.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FingerprintConfigFactory implements Factory {
    public FingerprintConfigFactory(FingerprintModule module) {}

    @Override
    public final Object get() {
        return (FingerprintConfig) Preconditions.e(new FingerprintConfig());
    }
}
