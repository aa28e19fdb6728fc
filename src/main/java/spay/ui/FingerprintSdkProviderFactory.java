/*
 * Dagger factory that builds a FingerprintSdkFactory. It passes a Context from one factory and an
 * OkHttpClient from a provider into FingerprintModule.createFingerprintSdkFactory.
 */
package spay.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;

public final class FingerprintSdkProviderFactory implements Factory {
    public final Factory contextProvider;
    public final Provider clientProvider;

    public FingerprintSdkProviderFactory(FingerprintModule module, Factory contextProvider, Provider clientProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        // Both dependencies are fetched again on each get; a provider yielding another type fails
        // with ClassCastException.
        return (FingerprintSdkFactory) Preconditions.e(FingerprintModule.createFingerprintSdkFactory((Context) this.contextProvider.get(), (OkHttpClient) this.clientProvider.get()));
    }
}
