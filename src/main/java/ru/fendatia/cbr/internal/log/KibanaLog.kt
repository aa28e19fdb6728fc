/*
 * LogManager extensions that log errors or info to the KIBANA logger together with every default
 * logger, plus a map from Android log priorities to one-letter level codes.
 */
package ru.fendatia.cbr.internal.log

import android.util.Log
import ru.fendatia.log.LoggerType

val levelNames: Map<Int, String> =
    mapOf(
        Log.ERROR to "E",
        Log.WARN to "W",
        Log.DEBUG to "D",
        Log.INFO to "I",
        Log.VERBOSE to "V"
    )

fun LogManager.logError(
    tag: String,
    message: String = "",
    throwable: Throwable? = null,
) {
    combine(LoggerType.KIBANA).e(tag, message, throwable)
}

fun LogManager.logInfo(tag: String, message: String = "", throwable: Throwable? = null) {
    combine(LoggerType.KIBANA).i(tag, message, throwable)
}
