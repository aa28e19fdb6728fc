/*
 * Makes an OkHttp request fail with the shared InternetConnectionError object when the connection
 * reports it is offline. While connection is not set, every request goes on unchecked.
 */
package ru.belnolor.util.network

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import ru.belnolor.util.domain.InternetConnection

class InternetConnectionInterceptor : Interceptor {

    private lateinit var connection: InternetConnection

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // Checking isInitialized first avoids the exception a lateinit read throws before
        // assignment.
        if (::connection.isInitialized && !connection.isConnected()) {
            throw InternetConnectionError
        }
        return chain.proceed(originalRequest)
    }
}
