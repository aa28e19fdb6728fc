/*
 * Supplies the interceptor OkHttpProvider adds to every client it builds.
 */
package ru.belnolor.network.interceptors

import okhttp3.Interceptor

interface AuthInterceptorProvider {
    fun getAuthInterceptor(): Interceptor
}
