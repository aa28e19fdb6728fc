/*
 * Contract for registering listeners that are notified when profile data or metadata changes.
 */
package ru.melrano.mobile.clickstream.gateways;

import ru.melrano.mobile.clickstream.meta.callbacks.OnMetaOrProfileChangedCallback;

public interface SberbankAnalyticsMetaAndProfileGateway {

    void setProfileCallback(final OnMetaOrProfileChangedCallback listener);

    void setMetaCallback(final OnMetaOrProfileChangedCallback listener);

}
