/*
 * Text watcher that is also told of focus changes, with the current text, and can be reset.
 */
package ru.melrano.mobile.clickstream.inputhandler.callbacks;

import android.text.TextWatcher;

public interface SberbankAnalyticsOnFocusLostCallbackWithTextWatcher extends TextWatcher {

    void onFocusChanged(String text, boolean focused);

    void reset();

}
