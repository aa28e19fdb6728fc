/*
 * Wraps a Function0 callback. invoke() passes the call straight to it and returns its result, a()
 * reports the callback's runtime class name, and d() returns the held ToggleableState.
 */
package com.dynatrace.android.compose;

import androidx.compose.ui.state.ToggleableState;

import kotlin.jvm.functions.Function0;

public class TriToggleableO2vRcR0ComposeCallback implements Function0, ToggleableDataProvider {

    private ToggleableState state;
    private Function0 callback;

    @Override
    public String a() {
        return callback.getClass().getName();
    }

    @Override
    public ToggleableState d() {
        return state;
    }

    @Override
    public Object invoke() {
        return callback.invoke();
    }
}
