package app.device.probe;

import zone.bi.mobile.sdk.core.di.meta.Feature;

/**
 * Called when class is registered
 */
public interface ClassListener {
    void onFeatureRegistered(final Class<? extends Feature> type);
}
