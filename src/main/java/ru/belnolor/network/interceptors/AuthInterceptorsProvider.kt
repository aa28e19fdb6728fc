/*
 * Supplies the list of OkHttp interceptors used for authentication.
 */
package ru.belnolor.network.interceptors

import okhttp3.Interceptor

interface AuthInterceptorsProvider {
    fun getInterceptors(): List<Interceptor>
}
