/*
 * Declares a single method, a(), through which an implementation yields a String label.
 */
package com.dynatrace.android.useraction;

public interface ActionNameGenerator {
    String a();
}
