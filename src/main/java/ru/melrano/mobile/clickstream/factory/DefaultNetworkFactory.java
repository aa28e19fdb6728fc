/*
 * Builds event senders that each get a new OkHttpClient, so senders made by separate calls don't
 * share a client.
 */
package ru.melrano.mobile.clickstream.factory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import ru.melrano.mobile.clickstream.network.AnalyticsEventSender;
import ru.melrano.mobile.clickstream.network.OkHttpAnalyticsEventSender;
import ru.melrano.mobile.clickstream.network.parser.AnalyticsJacksonParser;

public class DefaultNetworkFactory implements NetworkFactory {

    /**
     * Limits connect, read and write to 3000 ms each, follows redirects including HTTP/HTTPS
     * switches, and retries after a connection failure.
     */
    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(3000, TimeUnit.MILLISECONDS)
                .writeTimeout(3000, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .build();
    }

    @Override
    public AnalyticsEventSender createEventSender() {
        return  new OkHttpAnalyticsEventSender(createHttpClient(), new AnalyticsJacksonParser());
    }
}
