/*
 * Supplies header interceptors added to every client after the domain header.
 */
package ru.belnolor.network.interceptors

import okhttp3.Interceptor

interface FeatureHeaderInterceptorsProvider {
    fun getFeatureHeaderInterceptors(): List<Interceptor>
}
