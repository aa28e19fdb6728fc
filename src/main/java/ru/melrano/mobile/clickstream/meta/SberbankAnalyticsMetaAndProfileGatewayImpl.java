/*
 * Connects a meta collector and a profile collector to two replaceable change callbacks. The
 * constructor gives each collector a relay observable to forward into. It then subscribes the
 * matching notify method to that relay, so data goes from collector to relay to notify method to
 * callback. Callbacks can be installed at any time after construction. Changes published while a
 * callback is still unset are dropped, not queued.
 */
package ru.melrano.mobile.clickstream.meta;

import java.util.Map;

import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsMetaAndProfileGateway;
import ru.melrano.mobile.clickstream.meta.callbacks.OnMetaOrProfileChangedCallback;
import ru.melrano.mobile.clickstream.models.data.reactive.SberbankAnalyticsObservable;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsMetaAndProfileGatewayImpl implements SberbankAnalyticsMetaAndProfileGateway {

    private OnMetaOrProfileChangedCallback metaCallback;
    private OnMetaOrProfileChangedCallback profileCallback;

    @SuppressWarnings("unchecked")
    public SberbankAnalyticsMetaAndProfileGatewayImpl(final AnalyticsMetaCollector analyticMetaProvider,
                                                      final AnalyticsProfileCollector profileProvider) {
        // One relay per collector keeps meta and profile changes on separate paths, so each
        // reaches only its own callback.
        final SberbankAnalyticsObservable observableMetaProvider = new SberbankAnalyticsObservable();
        final SberbankAnalyticsObservable observableProfileProvider = new SberbankAnalyticsObservable();

        Preconditions.requireNonNull(analyticMetaProvider).bindObservable(observableMetaProvider);
        Preconditions.requireNonNull(profileProvider).bindObservable(observableProfileProvider);

        observableMetaProvider.subscribe(this::notifyMeta);
        observableProfileProvider.subscribe(this::notifyProfile);
    }

    private void notifyMeta(Map meta) {
        // Copying the field to a local means the null check and the call use the same reference
        // even if the setter replaces it in between.
        OnMetaOrProfileChangedCallback metaCallback = this.metaCallback;
        if (metaCallback != null) {
            metaCallback.onChanged(meta);
        }
    }

    private void notifyProfile(Map profile) {
        OnMetaOrProfileChangedCallback profileCallback = this.profileCallback;
        if (profileCallback != null) {
            profileCallback.onChanged(profile);
        }
    }

    @Override
    public void setProfileCallback(final OnMetaOrProfileChangedCallback profileCallback) {
        this.profileCallback = Preconditions.requireNonNull(profileCallback);
    }

    @Override
    public void setMetaCallback(final OnMetaOrProfileChangedCallback metaCallback) {
        this.metaCallback = Preconditions.requireNonNull(metaCallback);
    }
}
