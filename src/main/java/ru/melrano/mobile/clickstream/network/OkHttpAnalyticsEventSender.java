/*
 * Sends analytics requests over OkHttp on one background thread and reports each result to a
 * listener. sendEvent wraps the request in a SendEventToNetworkRunnable and queues it. The single
 * worker runs the queued tasks one at a time, in submission order. The inner callback then
 * forwards each result to whatever listener is set at that moment.
 */
package ru.melrano.mobile.clickstream.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import ru.melrano.mobile.clickstream.network.parser.AnalyticsJacksonParser;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class OkHttpAnalyticsEventSender implements AnalyticsEventSender {
    private final ExecutorService executor;
    private final OkHttpClient client;
    private final AnalyticsJacksonParser parser;
    private OnEventSentListener listener;
    /**
     * Reads listener only when a result arrives, so a listener set after sending still receives
     * the results of requests that have not yet finished.
     */
    private DefaultSenderCallback callback = new SenderCallback();

    public OkHttpAnalyticsEventSender(OkHttpClient client, AnalyticsJacksonParser parser) {
        this.client = Preconditions.requireNonNull(client);
        this.parser = Preconditions.requireNonNull(parser);

        executor = Executors.newSingleThreadExecutor(OkHttpAnalyticsEventSender::newWorkerThread);
    }

    private static Thread newWorkerThread(Runnable runnable) {
        return new Thread(runnable, "Clickstream Network Worker");
    }

    /**
     * Stops the worker thread once the already queued requests have been sent. No further requests
     * are accepted afterwards.
     */
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public void setOnEventSentListener(OnEventSentListener listener) {
        this.listener = Preconditions.requireNonNull(listener);
    }

    @Override
    public void sendEvent(SberbankAnalyticsRequest request) {
        // After shutdown the executor rejects this call with RejectedExecutionException.
        executor.execute(new SendEventToNetworkRunnable(client, request, parser, callback));
    }

    private class SenderCallback implements DefaultSenderCallback{
        @Override
        public void onResult(SberbankAnalyticsNetworkResult networkResult) {
            if (listener != null){
                listener.onEventSent(networkResult);
            }
        }
    }

}
