/*
 * Receives the concrete network result once a send attempt finishes.
 */
package ru.melrano.mobile.clickstream.network;

public interface DefaultSenderCallback {
    void onResult(SberbankAnalyticsNetworkResult networkResult);
}
