/*
 * Dagger factory that combines the fingerprint SDK factory and the fingerprint config into a
 * DefaultBindingApi, returned as a BindingApi.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;

public final class PaymentFactory implements Factory {
    /**
     * Both dependencies are concrete factories, so each get makes a new FingerprintConfig and
     * calls createFingerprintSdkFactory again.
     */
    public final FingerprintSdkProviderFactory sdkProvider;
    public final FingerprintConfigFactory settingsProvider;

    public PaymentFactory(FingerprintModule module, FingerprintSdkProviderFactory sdkProvider, FingerprintConfigFactory settingsProvider) {
        this.sdkProvider = sdkProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        FingerprintSdkFactory fingerprintSdkFactory = (FingerprintSdkFactory) this.sdkProvider.get();
        FingerprintConfig fingerprintConfig = (FingerprintConfig) this.settingsProvider.get();
        return (BindingApi) Preconditions.e(new DefaultBindingApi(fingerprintSdkFactory, fingerprintConfig));
    }
}
