/*
 * Marker type returned by subscribe; it declares no methods.
 */
package ru.melrano.mobile.clickstream.models.data.reactive;

public interface SberbankAnalyticsSubscription {
}
