/*
 * Receives each analytics event built from text input.
 */
package ru.melrano.mobile.clickstream.inputhandler.callbacks;

import ru.melrano.mobile.clickstream.models.data.AnalyticsData;

public interface SberbankAnalyticsOnTextInputCallback {
    void onTextInput(AnalyticsData data);
}
