/*
 * Base SDK lifecycle: init stores the listener, clears the message, runs the subclass hook, then
 * reports the outcome and drops the listener. An empty message, as judged by
 * LocationFormatter.isEmpty, is reported as success; anything else goes to onInitError.
 */
package zone.bi.mobile.sdk;

import android.content.Context;

import app.device.probe.LocationFormatter;
import app.device.probe.ProviderConfig;

abstract class AbstractBmsSdk implements BaseBmsSdk {

    private final ProviderConfig storage;

    private BmsSdkInitListener listener;

    private String message;

    protected AbstractBmsSdk(Context context) {
        this.storage = new ProviderConfig(context);
    }

    protected void finishInit() {
        notifyListener();

        // Dropping the listener means a later finishInit call notifies nobody.
        this.listener = null;
    }

    protected void clearMessage() {
        this.message = null;
    }

    protected abstract void onInitialize();

    private void notifyListener() {
        if (listener != null) {
            if (LocationFormatter.isEmpty(message)) {
                listener.onInitSuccess();
            } else {
                listener.onInitError(message);
            }
        }
    }

    public void init(BmsSdkInitListener listener) {
        this.listener = listener;

        clearMessage();
        onInitialize();
        finishInit();
    }

    protected ProviderConfig getStorage() {
        return storage;
    }
}
