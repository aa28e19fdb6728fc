/*
 * Implements the configurator interface by forwarding every getter to the manager given at
 * construction. Values are read from the manager at call time rather than copied, so manager
 * setters called later still show through.
 */
package ru.melrano.mobile.clickstream.configuration;

import androidx.annotation.NonNull;

import java.util.List;

import ru.melrano.mobile.clickstream.meta.AnalyticsMetaCollector;
import ru.melrano.mobile.clickstream.meta.AnalyticsProfileCollector;
import ru.melrano.mobile.clickstream.network.AnalyticsEventSender;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsDefaultConfigurator implements SberbankAnalyticsConfigurator {
    private final SberbankAnalyticsDefaultConfiguratorManager manager;

    /**
     * The manager is passed through Preconditions.checkNotNull, so a missing manager is caught
     * here rather than on the first getter call.
     */
    public SberbankAnalyticsDefaultConfigurator(SberbankAnalyticsDefaultConfiguratorManager manager) {
        this.manager = Preconditions.checkNotNull(manager);
    }

    @Override
    @NonNull
    public AnalyticsMetaCollector getMetaCollector() {
        // The manager checks the collector on each read, so an unset collector surfaces here
        // despite the NonNull contract.
        return this.manager.getMetaCollector();
    }

    @Override
    @NonNull
    public AnalyticsEventSender getEventSender() {
        return this.manager.getEventSender();
    }

    @Override
    @NonNull
    public List getInterceptors() {
        // Returns the manager's own list object, so additions made later through addInterceptors
        // appear to callers.
        return this.manager.getInterceptors();
    }

    @Override
    @NonNull
    public String getUrl() {
        return this.manager.getUrl();
    }

    @Override
    public boolean isDebugEnabled() {
        return this.manager.isDebugEnabled();
    }

    @Override
    public int getProtocolVersion() {
        return this.manager.getProtocolVersion();
    }

    @Override
    @NonNull
    public AnalyticsProfileCollector getProfileCollector() {
        return this.manager.getProfileCollector();
    }

    @Override
    public int getBatchSize() {
        return this.manager.getBatchSize();
    }

    @Override
    public long getTimeoutMillis() {
        return this.manager.getTimeoutMillis();
    }

    @Override
    public boolean isDatabaseEnabled() {
        return this.manager.isDatabaseEnabled();
    }
}
