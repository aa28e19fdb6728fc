package ru.belnolor.deli_dgis.provider

import android.content.Context
import ru.alneria.sdk.DGis
import ru.alneria.sdk.platform.LogLevel
import ru.alneria.sdk.platform.LogMessage
import ru.alneria.sdk.platform.LogOptions
import ru.alneria.sdk.platform.LogSink
import ru.belnolor.deli_dgis.data.DGisLogException
import ru.belnolor.util.domain.Crashlytics

/**
 * Starts the map SDK once, on first use of [dGisContext], with the application context. The SDK's
 * error messages go to crashlytics as [DGisLogException].
 */
class DeliDGisContextProvider(
    private val context: Context,
    private val crashlytics: Crashlytics,
) {

    val dGisContext: ru.alneria.sdk.Context by lazy {
        DGis.initialize(
            appContext = context.applicationContext,
            logOptions = LogOptions(
                customLevel = LogLevel.ERROR,
                customSink = object : LogSink {
                    override fun write(message: LogMessage) {
                        crashlytics.recordError(DGisLogException(message))
                    }
                },
            ),
        )
    }
}
