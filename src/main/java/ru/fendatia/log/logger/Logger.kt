/*
 * Declares a logging contract of five methods, each taking a tag and a message. Each also takes a
 * throwable that defaults to null, so callers may leave it out.
 */
package ru.fendatia.log.logger

import ru.fendatia.cbr.core.LoggerMarker

@LoggerMarker
interface Logger {

    fun d(tag: String, message: String, throwable: Throwable? = null)

    fun i(tag: String, message: String, throwable: Throwable? = null)

    fun v(tag: String, message: String, throwable: Throwable? = null)

    fun e(tag: String, message: String, throwable: Throwable? = null)

    fun w(tag: String, message: String, throwable: Throwable? = null)
}
