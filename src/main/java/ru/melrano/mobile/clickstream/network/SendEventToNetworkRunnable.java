/*
 * Performs one send. It serializes the request's bean with the parser into a JSON body and POSTs
 * it with OkHttp to the request URL, adding every request header. run creates a result that
 * defaults to failure, sets the flag from executeRequest and calls onResult once on the running
 * thread.
 */
package ru.melrano.mobile.clickstream.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.melrano.mobile.clickstream.network.parser.AnalyticsJacksonParser;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SendEventToNetworkRunnable implements Runnable {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client;
    private final SberbankAnalyticsRequest request;
    private final AnalyticsJacksonParser parser;
    private final DefaultSenderCallback callback;

    SendEventToNetworkRunnable(OkHttpClient client, SberbankAnalyticsRequest request,
                               AnalyticsJacksonParser parser, DefaultSenderCallback callback) {
        this.client = Preconditions.requireNonNull(client);
        this.request = Preconditions.requireNonNull(request);
        this.parser = Preconditions.requireNonNull(parser);
        this.callback = Preconditions.requireNonNull(callback);
    }

    private Request buildHttpRequest(SberbankAnalyticsRequest request) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        parser.writeValue(output, request.getBean());
        RequestBody body = RequestBody.create(output.toByteArray(), JSON_MEDIA_TYPE);
        Request.Builder builder = new Request.Builder()
                .url(request.getUrl())
                .post(body);

        Set<Map.Entry> headersEntries = request.getHeaders().entrySet();
        for (Map.Entry entry : headersEntries) {
            builder.addHeader((String)entry.getKey(), (String)entry.getValue());
        }

        return builder.build();
    }

    /**
     * A status in the 2xx range counts as success, so 204 gives true and 500 gives false. An
     * IOException is logged and also gives false. try-with-resources closes the response either
     * way.
     */
    private boolean executeRequest(SberbankAnalyticsRequest request){
        // Built outside the try, so a runtime exception here, for example from a non-String
        // header, leaves run before onResult and no result is reported.
        Request httpRequest = buildHttpRequest(request);
        boolean wasSuccessful = false;
        try (Response response = client.newCall(httpRequest).execute()){

            wasSuccessful = response.isSuccessful();
        } catch (IOException ex) {
            Log.e("AnalyticsAsyncTask", ex.getMessage());
        }

        return wasSuccessful;
    }

    @Override
    public void run() {
        SberbankAnalyticsNetworkResult result = new SberbankAnalyticsNetworkResult(request.getBean());
        result.setWasSuccessfulSent(executeRequest(request));
        callback.onResult(result);
    }
}
