package ru.melrano.mobile.clickstream.gateways;

import ru.melrano.mobile.clickstream.meta.callbacks.OnMetaOrProfileChangedCallback;

/**
 * Lets listeners subscribe to changes in collected metadata or profile values.
 */
public interface SberbankAnalyticsMetaAndProfileGateway {

    void addListener(final OnMetaOrProfileChangedCallback listener);

    void removeListener(final OnMetaOrProfileChangedCallback listener);

}
