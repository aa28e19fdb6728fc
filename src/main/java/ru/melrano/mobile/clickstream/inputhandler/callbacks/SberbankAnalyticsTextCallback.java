/*
 * Supplies a piece of text on demand through getText.
 */
package ru.melrano.mobile.clickstream.inputhandler.callbacks;

public interface SberbankAnalyticsTextCallback {
    String getText();
}
