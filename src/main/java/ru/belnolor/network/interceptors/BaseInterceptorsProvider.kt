/*
 * Supplies interceptors OkHttpProvider adds only when addBaseInterceptors is true.
 */
package ru.belnolor.network.interceptors

import okhttp3.Interceptor

interface BaseInterceptorsProvider {
    fun getBaseInterceptors(): List<Interceptor>
}
