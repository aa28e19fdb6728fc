package com.miui.referrer.api;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in (see GetAppsReferrerStateListener): the connection to the Xiaomi app store's referrer
 * service. The store's service is not part of this library, so a connection finds it only where
 * the store is installed; it then still has no referrer to hand over.
 */
public final class GetAppsReferrerClient {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final int FEATURE_NOT_SUPPORTED = 2;
    private static final String STORE_PACKAGE = "com.xiaomi.mipicks";

    public static final Companion Companion = new Companion();

    private final Context context;
    private boolean ready;

    private GetAppsReferrerClient(Context context) {
        this.context = context;
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        boolean storeInstalled;
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            storeInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            storeInstalled = false;
        }
        listener.onGetAppsReferrerSetupFinished(storeInstalled ? SERVICE_UNAVAILABLE : FEATURE_NOT_SUPPORTED);
    }

    public boolean isReady() {
        return ready;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Not connected to the store's referrer service");
    }

    public void endConnection() {
        ready = false;
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient(context);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder(context);
        }
    }
}
