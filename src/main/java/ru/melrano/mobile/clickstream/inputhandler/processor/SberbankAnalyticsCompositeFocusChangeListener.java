/*
 * Forwards each focus change to every non-null listener in the queue, in insertion order, skipping
 * null entries.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

public class SberbankAnalyticsCompositeFocusChangeListener implements View.OnFocusChangeListener {

    private Queue<View.OnFocusChangeListener> listeners = new LinkedList<>();

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        for (View.OnFocusChangeListener listener : listeners) {
            if (listener != null) {
                listener.onFocusChange(v, hasFocus);
            }
        }
    }
}
