/*
 * Empty marker annotation, retained only in source and absent from compiled classes.
 */
package ru.melrano.mobile.clickstream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EventType {
}
