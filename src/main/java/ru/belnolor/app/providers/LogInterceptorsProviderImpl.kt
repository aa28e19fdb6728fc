/*
 * Supplies two OkHttp logging interceptors: one writes full request and response headers and
 * bodies to the log, and the other records traffic with Chucker so it can be viewed on the device.
 */
package ru.belnolor.app.providers

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import ru.belnolor.network.interceptors.LogInterceptorsProvider

internal class LogInterceptorsProviderImpl(
    private val context: Context
) : LogInterceptorsProvider {

    override fun getLogInterceptors(): List<Interceptor> {
        return listOf(
            HttpLoggingInterceptor()
                .apply { level = HttpLoggingInterceptor.Level.BODY },
            ChuckerInterceptor.Builder(context)
                .build()
        )
    }
}
