/*
 * Passes the request through unchanged and only converts non-IO throwables into IOException, the
 * same wrapping that ErrorInterceptor applies, without any status or body checks.
 */
package ru.belnolor.app.utils.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Мимикрия под [ErrorInterceptor] при загрузке изображений
 */
class ImageLoadingErrorInterceptor : Interceptor {

    @Suppress("TooGenericExceptionCaught")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            throw e
        } catch (e: Throwable) {
            throw IOException(e)
        }
    }
}
