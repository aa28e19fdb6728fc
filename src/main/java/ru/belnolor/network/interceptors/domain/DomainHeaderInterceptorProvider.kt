/*
 * Supplies the interceptor OkHttpProvider adds right after the auth interceptor.
 */
package ru.belnolor.network.interceptors.domain

import okhttp3.Interceptor

interface DomainHeaderInterceptorProvider {
    fun getDomainHeaderInterceptor(): Interceptor
}
