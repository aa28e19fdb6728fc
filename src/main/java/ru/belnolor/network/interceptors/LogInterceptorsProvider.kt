package ru.belnolor.network.interceptors

import okhttp3.Interceptor

/**
 * These are added only when isDebugBuild is true.
 */
interface LogInterceptorsProvider {
    fun getLogInterceptors(): List<Interceptor>
}
