package app.device.probe;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton Dagger component whose builder binds the supplied ProviderConfig as an instance before
 * build, so it can be injected.
 */
@Singleton
@Component
public interface ProviderComponent extends AppComponent {

    @Component.Builder
    interface ComponentBuilder {

        @BindsInstance
        ComponentBuilder withParameters(ProviderConfig config);

        ProviderComponent build();
    }
}
