/*
 * Collects the context, settings and dependencies, and build creates and initializes the SDK in
 * one step. The init listener must therefore be set before build, because the listener is notified
 * inside build before it returns.
 */
package zone.bi.mobile.sdk;

import android.content.Context;

import zone.bi.mobile.sdk.utils.annotations.Public;

@Public
public final class BmsSdkBuilder {

    private final Context context;
    private final BmsSdkSettings settings;
    private final BmsSdkDependencies dependencies;

    private BmsSdkInitListener initListener;

    public BmsSdkBuilder(Context context,
                         BmsSdkSettings settings,
                         BmsSdkDependencies dependencies) {
        this.context = context;
        this.settings = settings;
        this.dependencies = dependencies;
    }

    public BmsSdk build() {
        // Each build makes a new instance; a null listener is allowed because notifyListener skips
        // it.
        Footer footer = new Footer(context, settings, dependencies);
        footer.init(initListener);

        return footer;
    }

    public BmsSdkBuilder setInitListener(BmsSdkInitListener initListener) {
        this.initListener = initListener;

        return this;
    }
}
