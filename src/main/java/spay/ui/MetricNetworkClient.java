/*
 * Clickstream network client that posts a string body to the given URL and reports the HTTP status
 * code. The request runs synchronously through the ClickstreamManager's OkHttp client.
 */
package spay.ui;

import kotlin.io.CloseableKt;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.pellalor.platform.clickstream.clickstreamlite.network.NetworkClient;

import timber.log.Timber;

public final class MetricNetworkClient implements NetworkClient {
    public final ClickstreamManager clickstreamManager;

    public MetricNetworkClient(ClickstreamManager clickstreamManager) {
        this.clickstreamManager = clickstreamManager;
    }

    // Returns the HTTP status code, or -1 when sending fails
    @Override
    public final int send(String url, String body) {
        // The body is sent as-is with media type application/json; this request building sits
        // outside the try, so its exceptions are not caught here.
        Request request = new Request.Builder().url(url).post(RequestBody.Companion.create(body, MediaType.Companion.get("application/json"))).build();
        int code = -1;
        try {
            // execute blocks the calling thread until the response arrives or the call fails.
            Response response = this.clickstreamManager.client.newCall(request).execute();
            Throwable failure = null;
            try {
                code = response.code();
            } catch (Throwable th) {
                failure = th;
                throw th;
            } finally {
                // Closes the response whether or not reading the code threw, attaching any failure
                // from the read.
                CloseableKt.closeFinally(response, failure);
            }
        } catch (Exception e) {
            Timber.Forest.tag("METRIC SENT EXCEPTION").d(e);
        }
        return code;
    }
}
