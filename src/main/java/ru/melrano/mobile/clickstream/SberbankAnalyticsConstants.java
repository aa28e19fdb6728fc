/*
 * Final class with no members, so it cannot be subclassed.
 */
package ru.melrano.mobile.clickstream;

public final class SberbankAnalyticsConstants {
}
