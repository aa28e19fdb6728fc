/*
 * Bridges an EditText's focus and attach-state events to a watcher callback. Focus changes pass
 * the field's current text and the focus flag on, and detachment resets the callback and removes
 * it as a text watcher. A view that is not an EditText, or a null callback, makes both methods do
 * nothing.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import android.view.View;
import android.widget.EditText;

import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsLifecycleCallback;
import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsOnFocusLostCallbackWithTextWatcher;

public final class SberbankAnalyticsFocusChangeListener implements View.OnFocusChangeListener, SberbankAnalyticsLifecycleCallback {

    private SberbankAnalyticsOnFocusLostCallbackWithTextWatcher callback;

    @Override
    public void onDetached(View v) {
        if (v instanceof EditText && callback != null) {
            callback.reset();
            ((EditText) v).removeTextChangedListener(callback);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText && callback != null) {
            callback.onFocusChanged(((EditText) v).getText().toString(), hasFocus);
        }
    }
}
