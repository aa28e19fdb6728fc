package com.miui.referrer.api;

/**
 * Stand-in for the Xiaomi app store's install referrer library (not served); the AppsFlyer SDK asks
 * it for the install's referrer. What the connection reports back.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
