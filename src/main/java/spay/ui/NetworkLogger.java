/*
 * Receives lines from the OkHttp logging interceptor and hands each one to a logging task together
 * with the SDK init config.
 */
package spay.ui;

import okhttp3.logging.HttpLoggingInterceptor;

import spay.sdk.api.SPaySdkInitConfig;

public final class NetworkLogger implements HttpLoggingInterceptor.Logger {
    public final NetworkClient networkClient;
    public final SdkLogger sdkLogger;

    public NetworkLogger(NetworkClient networkClient, SdkLogger sdkLogger) {
        this.networkClient = networkClient;
        this.sdkLogger = sdkLogger;
    }

    @Override
    public final void log(String message) {
        // sdkLogger must be a DefaultSdkLogger, or this cast throws.
        SPaySdkInitConfig sPaySdkInitConfig = ((DefaultSdkLogger) this.sdkLogger).initConfig;
        // The SDK must be initialized first; without an init config every log call throws
        // SdkNotInitializedException.
        if (sPaySdkInitConfig == null) {
            throw SdkNotInitializedException.INSTANCE;
        }
        new NetworkLogMessage(this, message);
        new NetworkLogTask(this, sPaySdkInitConfig, message).invoke();
    }
}
