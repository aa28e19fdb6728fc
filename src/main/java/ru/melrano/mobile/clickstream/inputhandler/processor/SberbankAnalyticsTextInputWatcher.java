/*
 * Watches an edit field's text and reports to the storage when the typing direction changes, as
 * well as on every focus gain or loss. Each report carries the shared extras and the text as it
 * stood before the edit, so one stretch of typing or deleting produces one event.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import android.text.Editable;

import java.util.Map;
import java.util.Objects;

import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsOnFocusLostCallbackWithTextWatcher;

public final class SberbankAnalyticsTextInputWatcher implements SberbankAnalyticsOnFocusLostCallbackWithTextWatcher {

    private SberbankAnalyticsTextInputHandlerStorage storage;
    private Map<String, String> extras;
    private String lastText = "";
    private Boolean lastChange;

    @Override
    public void onFocusChanged(String text, boolean focus) {
        // A null text falls back to the last text seen by afterTextChanged.
        if (text != null) {
            storage.dispatch(focus ? "focus" : "unfocus", text, extras);
        } else {
            storage.dispatch(focus ? "focus" : "unfocus", lastText, extras);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Boolean currentChange;
        if (lastText.length() > s.length()) {
            currentChange = false;
        } else if (lastText.length() < s.length()) {
            currentChange = true;
        } else {
            currentChange = null;
        }
        // Example: "ab" to "a" reports delete with "ab"; then "ax" (same length) sets the
        // direction to null with no report; then "axy" reports input with "ax". An empty previous
        // text never reports.
        if (!Objects.equals(lastChange, currentChange) && !lastText.isEmpty() && currentChange != null) {
            if (currentChange) {
                storage.dispatch("input", lastText, extras);
            } else {
                storage.dispatch("delete", lastText, extras);
            }
        }
        this.lastText = s.toString();
        this.lastChange = currentChange;
    }

    @Override
    public void reset() {
        this.storage = null;
    }
}
