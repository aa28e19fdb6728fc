/*
 * Notified with a view when that view is detached from its window.
 */
package ru.melrano.mobile.clickstream.inputhandler.callbacks;

import android.view.View;

public interface SberbankAnalyticsLifecycleCallback {
    void onDetached(View v);
}
