/*
 * Concrete SDK whose init hook adds an ApiProvider entry to the app component's registry. The
 * entry's value comes from a once-only holder that builds an ApiProviderFactory from the registry,
 * the factory, the settings and the dependencies. getApiProvider looks ApiProvider up through the
 * storage.
 */
package zone.bi.mobile.sdk;

import android.content.Context;

import app.device.probe.ApiProviderFactory;
import app.device.probe.AppComponent;
import app.device.probe.ValueProvider;

import dagger.internal.DoubleCheck;

import java.util.Collections;

final class Footer extends AbstractBmsSdk implements BmsSdk {

    private final DoubleCheck componentHolder;
    private final BmsSdkSettings settings;
    private final BmsSdkDependencies dependencies;

    Footer(Context context,
           BmsSdkSettings settings,
           BmsSdkDependencies dependencies) {
        super(context);

        // The factory is created lazily on first access
        this.componentHolder = (DoubleCheck) DoubleCheck.b(this::createComponent);
        this.settings = settings;
        this.dependencies = dependencies;
    }


    private ApiProviderFactory createComponent() {
        // AppComponent must be resolvable from storage here, or the holder cannot build the
        // factory.
        AppComponent appComponent = getStorage().get(AppComponent.class);

        return new ApiProviderFactory(appComponent.getRegistry(), appComponent.getFactory(), settings, dependencies);
    }

    private void registerApiProvider() {
        // The get call runs createComponent on first use, so the factory is built during init; the
        // cast needs ApiProviderFactory to be a ValueProvider.
        getStorage().get(AppComponent.class).getRegistry().register(
                Collections.singletonMap(ApiProvider.class, (ValueProvider) componentHolder.get()));
    }

    @Override
    public ApiProvider getApiProvider() {
        // Looks up through the storage rather than reading componentHolder directly.
        return getStorage().get(ApiProvider.class);
    }


    @Override
    protected void onInitialize() {
        registerApiProvider();
    }
}
