package com.dynatrace.android.compose;

import androidx.compose.ui.state.ToggleableState;

/**
 * Stand-in for the Dynatrace Android agent (com.dynatrace.android.compose, not served): what a
 * wrapped toggle callback tells the agent.
 */
public interface ToggleableDataProvider {
    /** Class name of the wrapped function. */
    String a();

    /** Toggle state at the time of the touch. */
    ToggleableState d();
}
