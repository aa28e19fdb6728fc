/*
 * Forwards each log call, with the same tag, message and throwable, to every logger in the list
 * given at construction, in list order. An exception thrown by one logger stops delivery to the
 * loggers after it.
 */
package ru.fendatia.cbr.internal.log.logger

import ru.fendatia.log.logger.Logger

/**
 * A fixed set of loggers that all receive each entry.
 */
class CompositeLogger(private val loggers: List<Logger>) : Logger {
    override fun d(tag: String, message: String, throwable: Throwable?) = loggers.forEach { it.d(tag, message, throwable) }

    override fun i(tag: String, message: String, throwable: Throwable?) = loggers.forEach { it.i(tag, message, throwable) }

    override fun v(tag: String, message: String, throwable: Throwable?) = loggers.forEach { it.v(tag, message, throwable) }

    override fun e(tag: String, message: String, throwable: Throwable?) = loggers.forEach { it.e(tag, message, throwable) }

    override fun w(tag: String, message: String, throwable: Throwable?) = loggers.forEach { it.w(tag, message, throwable) }
}
