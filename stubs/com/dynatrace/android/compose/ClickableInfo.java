package com.dynatrace.android.compose;

/**
 * Stand-in for the Dynatrace Android agent (com.dynatrace.android.compose, not served): a touched
 * clickable, its click function and the component it belongs to.
 */
public class ClickableInfo {
    private final Object function;
    private final Object component;

    public ClickableInfo(Object function, Object component) {
        this.function = function;
        this.component = component;
    }

    /** The click function. */
    public Object a() {
        return function;
    }

    /** The component, or null. */
    public Object c() {
        return component;
    }
}
