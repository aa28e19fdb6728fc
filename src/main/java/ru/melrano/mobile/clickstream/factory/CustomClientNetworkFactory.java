/*
 * Builds event senders around an OkHttpClient supplied by the caller. Each call makes a new sender
 * and a new Jackson parser, and all of them share the one client.
 */
package ru.melrano.mobile.clickstream.factory;

import okhttp3.OkHttpClient;

import ru.melrano.mobile.clickstream.network.AnalyticsEventSender;
import ru.melrano.mobile.clickstream.network.OkHttpAnalyticsEventSender;
import ru.melrano.mobile.clickstream.network.parser.AnalyticsJacksonParser;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class CustomClientNetworkFactory implements NetworkFactory {
    /**
     * The same client instance is handed to every sender this factory creates.
     */
    private final OkHttpClient httpClient;

    public CustomClientNetworkFactory(OkHttpClient httpClient) {
        this.httpClient = Preconditions.requireNonNull(httpClient);
    }

    @Override
    public AnalyticsEventSender createEventSender() {
        return new OkHttpAnalyticsEventSender(httpClient, new AnalyticsJacksonParser());
    }
}
