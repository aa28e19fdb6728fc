/*
 * Takes each analytics event into the processing pipeline.
 */
package ru.melrano.mobile.clickstream.interactor;

import ru.melrano.mobile.clickstream.models.data.SberbankAnalyticsEvent;

public interface SberbankAnalyticsMediator {
    void process(SberbankAnalyticsEvent event);
}
