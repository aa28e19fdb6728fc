/*
 * On detachment, notifies each lifecycle callback with the view and then unregisters itself, so it
 * acts at most once per registration; attachment is ignored.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import android.view.View;

import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsLifecycleCallback;

public final class SberbankAnalyticsViewAttachedWatcher implements View.OnAttachStateChangeListener {

    private SberbankAnalyticsLifecycleCallback[] callbacks = new SberbankAnalyticsLifecycleCallback[0];

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        for (SberbankAnalyticsLifecycleCallback callback : callbacks) {
            callback.onDetached(v);
        }
        // Removal comes after the loop so every callback sees the view first.
        v.removeOnAttachStateChangeListener(this);
    }
}
