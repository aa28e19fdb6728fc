package com.appsflyer.lvl;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's optional licence-check library (com.appsflyer:lvl, not served). The
 * AppsFlyer SDK's classes name it, and a JVM (unlike the device's runtime) refuses to load them
 * without it. As every licence stand-in here, the check always refuses.
 */
public final class AppsFlyerLVL {

    private AppsFlyerLVL() {
    }

    /** What the check hands its answer to. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    /** Refuses at once: no licence service can be reached here. */
    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("licence check not available"));
    }
}
