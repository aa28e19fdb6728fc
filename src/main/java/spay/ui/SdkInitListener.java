/*
 * Builds a BmsSdk in the constructor and passes this object to the builder as its
 * BmsSdkInitListener. The callback a throws SdkInitException carrying the given message, and b
 * does nothing.
 */
package spay.ui;

import android.content.Context;

import zone.bi.mobile.sdk.BmsSdk;
import zone.bi.mobile.sdk.BmsSdkBuilder;
import zone.bi.mobile.sdk.BmsSdkDependencies;
import zone.bi.mobile.sdk.BmsSdkInitListener;

public final class SdkInitListener implements BmsSdkInitListener {
    public final BmsSdk sdk;

    public SdkInitListener(Context context, BmsSdkConfig bmsSdkConfig, BmsSdkDependencies bmsSdkDependencies) {
        this.sdk = new BmsSdkBuilder(context, bmsSdkConfig, bmsSdkDependencies).b(this).a();
    }

    @Override
    public final void a(String str) {
        // The exception propagates to whatever invokes this listener callback.
        throw new SdkInitException(str);
    }

    @Override
    public final void b() {
    }
}
