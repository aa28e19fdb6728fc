/*
 * Supplies an optional interceptor; null means OkHttpProvider adds none.
 */
package ru.belnolor.network.interceptors

import okhttp3.Interceptor

interface UrlInterceptorProvider {
    fun getUrlInterceptor(): Interceptor?
}
