/*
 * Logs each call twice under the "RestClient" tag: the method and URI before it goes out, then the
 * raw status code and URI once the reply comes back.
 */
package com.obmerex.rest;

import android.util.Log;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import java.io.IOException;

/**
 * Last interceptor of every call: logs the request as sent and the status of its reply.
 */
public class LoggingInterceptor implements ClientHttpRequestInterceptor {

    private static final String TAG = "RestClient";

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        Log.d(TAG, request.getMethod() + " " + request.getURI());
        // Hands the request down the chain; if this throws, the second line is never logged.
        ClientHttpResponse response = execution.execute(request, body);
        Log.d(TAG, response.getRawStatusCode() + " " + request.getURI());
        return response;
    }
}
