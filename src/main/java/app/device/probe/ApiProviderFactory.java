/*
 * Builds the SDK's API provider for the feature-provider base: create() resolves an AppComponent
 * through the base, then passes it with the stored settings and dependencies to the SDK builder.
 */
package app.device.probe;

import zone.bi.mobile.sdk.ApiProvider;
import zone.bi.mobile.sdk.BmsSdkDependencies;
import zone.bi.mobile.sdk.BmsSdkSettings;

/**
 * A factory class creating an API provider.
 */
public class ApiProviderFactory
      extends FeatureProviderBase<ApiProvider> {
   /**
    * Settings and dependencies are fixed at construction and reused on every create() call.
    */
   private final BmsSdkSettings settings;
   private final BmsSdkDependencies dependencies;

   public ApiProviderFactory(SdkContext sdkContext, ApiConfig config,
                             BmsSdkSettings settings,
                             BmsSdkDependencies dependencies) {
      super(config);
      this.settings = settings;
      this.dependencies = dependencies;
   }

   /**
    * The cast requires resolve(AppComponent.class) to return an AppComponent instance.
    */
   @Override
   protected ApiProvider create() {
      // Create the API component
      return SdkBuilder.builder()
         .appComponent((AppComponent) resolve(AppComponent.class))
         .settings(settings)
         .dependencies(dependencies)
         .build();
   }
}
