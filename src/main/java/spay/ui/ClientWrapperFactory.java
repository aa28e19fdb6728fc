/*
 * Dagger factory that, on each get(), builds a new ClientWrapper from the current
 * HttpClientConfigurator and the StickyConfig supplied by loggerProvider; the ClientModule
 * argument is accepted but never stored.
 */
package spay.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClientWrapperFactory implements Factory {
  public final Provider<HttpClientConfigurator> clientProvider;

  public final StickyConfigFactory loggerProvider;

  public ClientWrapperFactory(ClientModule module, Provider<HttpClientConfigurator> clientProvider, StickyConfigFactory loggerProvider) {
      this.clientProvider = clientProvider;
      this.loggerProvider = loggerProvider;
  }

  @Override
  public final Object get() {
      // loggerProvider.get() must yield a StickyConfig, or the cast throws ClassCastException.
      return Preconditions.e(new ClientWrapper(clientProvider.get(), (StickyConfig) loggerProvider.get()));
  }
}
