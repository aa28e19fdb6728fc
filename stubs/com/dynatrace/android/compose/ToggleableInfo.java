package com.dynatrace.android.compose;

/**
 * Stand-in for the Dynatrace Android agent (com.dynatrace.android.compose, not served): a touched
 * toggle, its component and the class name of its function.
 */
public class ToggleableInfo {
    private final Object component;
    private final String functionName;

    public ToggleableInfo(Object component, String functionName) {
        this.component = component;
        this.functionName = functionName;
    }

    /** The component, or null. */
    public Object a() {
        return component;
    }

    /** Class name of the toggle function. */
    public String b() {
        return functionName;
    }
}
