/*
 * Forwards each log call to a changeable set of loggers. They are kept in a CopyOnWriteArrayList,
 * so loggers can be added or cleared while other threads log, and each call iterates a snapshot of
 * the list.
 */
package ru.fendatia.cbr.internal.log.logger

import java.util.concurrent.CopyOnWriteArrayList
import ru.fendatia.log.logger.Logger

/**
 * Sends every entry to each logger added to it, in the order they were added.
 */
class FanOutLogger : Logger {
    private val targets = CopyOnWriteArrayList<Logger>()

    fun addLogger(logger: Logger) {
        // addIfAbsent compares with equals, so adding the same logger twice keeps one copy, and
        // that logger gets each entry once.
        targets.addIfAbsent(logger)
    }

    fun loggers(): List<Logger> = targets.toList()

    fun clear() = targets.clear()

    override fun d(tag: String, message: String, throwable: Throwable?) = targets.forEach { it.d(tag, message, throwable) }

    override fun i(tag: String, message: String, throwable: Throwable?) = targets.forEach { it.i(tag, message, throwable) }

    override fun v(tag: String, message: String, throwable: Throwable?) = targets.forEach { it.v(tag, message, throwable) }

    override fun e(tag: String, message: String, throwable: Throwable?) = targets.forEach { it.e(tag, message, throwable) }

    override fun w(tag: String, message: String, throwable: Throwable?) = targets.forEach { it.w(tag, message, throwable) }
}
