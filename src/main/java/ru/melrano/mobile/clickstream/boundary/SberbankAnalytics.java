/*
 * Passes each tracked event straight to a mediator that the nested Builder creates. Builder
 * gathers collectors, an optional URL, a network factory and a debug flag. build either reuses a
 * configurator it has already made or assembles a default one through a configurator manager. It
 * then hands that configurator and the context to SberbankAnalyticsFactory, which creates the
 * mediator. track and trackWithListener both end in mediator.process.
 */
package ru.melrano.mobile.clickstream.boundary;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsConfigurator;
import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsDefaultConfigurator;
import ru.melrano.mobile.clickstream.configuration.SberbankAnalyticsDefaultConfiguratorManager;
import ru.melrano.mobile.clickstream.factory.DefaultNetworkFactory;
import ru.melrano.mobile.clickstream.factory.NetworkFactory;
import ru.melrano.mobile.clickstream.factory.SberbankAnalyticsFactory;
import ru.melrano.mobile.clickstream.interactor.SberbankAnalyticsMediator;
import ru.melrano.mobile.clickstream.meta.AnalyticsMetaCollector;
import ru.melrano.mobile.clickstream.meta.AnalyticsProfileCollector;
import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEvent;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalytics implements ISberbankAnalytics {
    /**
     * Filled by copying the builder's list in the constructor, so later changes to the builder's
     * list do not reach this instance.
     */
    private final List listeners = new ArrayList();
    private final SberbankAnalyticsMediator mediator;

    @Override
    public void track(SberbankAnalyticsEvent event) {
        // Passing null means nothing is stored, and the event goes straight to the mediator.
        this.trackWithListener(event, null);
    }

    /**
     * A null listener is not appended, and a listener already in the list is not added again.
     * Nothing here removes or reads from the list.
     */
    public void trackWithListener(SberbankAnalyticsEvent event, RequestReadyListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        // Processing happens whether or not the listener was stored, including for duplicates.
        this.mediator.process(event);
    }

    private SberbankAnalytics(List listeners, SberbankAnalyticsMediator mediator) {
        this.listeners.addAll(listeners);
        this.mediator = mediator;
    }

    public static class Builder {
        /**
         * Static and shared by every Builder; setNetworkFactory(null) falls back to this instance.
         */
        private static final NetworkFactory defaultNetworkFactory = new DefaultNetworkFactory();
        private final Context context;
        private final List listeners;
        private final List interceptors;
        private SberbankAnalyticsConfigurator configurator;
        private AnalyticsMetaCollector metaCollector;
        private AnalyticsProfileCollector profileCollector;
        private String url;
        private NetworkFactory networkFactory;
        private boolean debugEnabled;

        public Builder(Context context) {
            this.networkFactory = defaultNetworkFactory;
            this.context = Preconditions.checkNotNull(context);
            this.listeners = new ArrayList();
            this.interceptors = new ArrayList();
        }

        public ISberbankAnalytics build() {
            // The default configurator is built only while this field is null, so a second build
            // on the same Builder reuses the first configurator, including its event sender and
            // interceptors.
            if (this.configurator == null) {
                SberbankAnalyticsDefaultConfiguratorManager configuratorManager = new SberbankAnalyticsDefaultConfiguratorManager();
                // setCollectors must be called before build: unset collectors are null here, and
                // the manager passes each one to Preconditions.checkNotNull.
                configuratorManager.setCollectors(this.metaCollector, this.profileCollector);
                // Without setUrl, the manager keeps its built-in default URL.
                if (this.url != null) {
                    configuratorManager.setUrl(this.url);
                }

                // A new event sender is requested from the factory only on the build that creates
                // the configurator.
                configuratorManager.setEventSender(this.networkFactory.createEventSender());
                configuratorManager.setConverter(new DefaultRequestBeanConverter());
                configuratorManager.setDebugEnabled(this.debugEnabled);
                configuratorManager.addInterceptors(this.interceptors);
                this.configurator = new SberbankAnalyticsDefaultConfigurator(configuratorManager);
            }

            SberbankAnalyticsFactory analyticsFactory = new SberbankAnalyticsFactory(this.configurator, this.context);
            return new SberbankAnalytics(this.listeners, analyticsFactory.createMediator());
        }

        public SberbankAnalytics.Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public SberbankAnalytics.Builder setCollectors(AnalyticsMetaCollector metaCollector, AnalyticsProfileCollector profileCollector) {
            this.metaCollector = Preconditions.checkNotNull(metaCollector, "Meta getter can't be null!");
            this.profileCollector = Preconditions.checkNotNull(profileCollector, "Profile getter can't be null!");
            return this;
        }

        public SberbankAnalytics.Builder setUrl(String url) {
            this.url = Preconditions.checkNotNull(url, "Url can't be null!");
            return this;
        }

        public SberbankAnalytics.Builder setNetworkFactory(NetworkFactory networkFactory) {
            // Unlike setUrl and setCollectors, null is accepted and replaced with the shared
            // default instead of being checked.
            this.networkFactory = networkFactory == null ? defaultNetworkFactory : networkFactory;
            return this;
        }
    }
}
