/*
 * Passes the request down the OkHttp chain, rethrows an IOException as it is, and wraps any other
 * throwable in an IOException, so only IOException leaves this step.
 */
package ru.belnolor.util.network

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class ThrowableInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (ex: IOException) {
            throw ex
        } catch (throwable: Throwable) {
            throw IOException(throwable)
        }
    }
}
