/*
 * Contract for supplying the sender that delivers analytics events.
 */
package ru.melrano.mobile.clickstream.factory;

import ru.melrano.mobile.clickstream.network.AnalyticsEventSender;

public interface NetworkFactory {
    AnalyticsEventSender createEventSender();
}
