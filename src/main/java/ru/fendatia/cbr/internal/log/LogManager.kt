/*
 * LogManager is a singleton Logger: its own v to e calls go only to the fan-out of default
 * loggers. combine and composite build a CompositeLogger from those defaults plus the requested
 * types. getBatch hands out one shared NamedBatchLogger per name, built over the fan-out. Batches
 * are flushed together, either right away or ten seconds after scheduleFlush on the main looper.
 * reset cancels a pending flush before it clears batches, registry and fan-out.
 */
package ru.fendatia.cbr.internal.log

import android.os.Handler
import android.os.Looper
import android.os.Message
import ru.fendatia.cbr.internal.log.logger.BatchLogger
import ru.fendatia.cbr.internal.log.logger.CompositeLogger
import ru.fendatia.cbr.internal.log.logger.FanOutLogger
import ru.fendatia.cbr.internal.log.logger.NamedBatchLogger
import ru.fendatia.log.LoggerType
import ru.fendatia.log.logger.Logger
import java.util.concurrent.ConcurrentHashMap

object LogManager : Logger {
    private val flushHandler = DelayedFlushHandler()

    private val fanOut = FanOutLogger()

    /**
     * Registering a type again replaces its entry here, but a replaced logger that was added as a
     * default stays in the fan-out.
     */
    private val loggersByType = ConcurrentHashMap<LoggerType, Logger>()
    private val batchesByName = ConcurrentHashMap<String, BatchLogger>()

    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun register(loggerType: LoggerType, logger: Logger, useByDefault: Boolean = false) {
        loggersByType[loggerType] = logger
        if (useByDefault) {
            fanOut.addLogger(logger)
        }
    }

    fun combine(vararg types: LoggerType): Logger {
        return composite(types.asList())
    }

    fun getLoggers(types: List<LoggerType>): List<Logger> {
        val out = mutableListOf<Logger>()

        types.forEach { type ->
            val logger = loggersByType[type]

            if (logger != null) {
                out.add(logger)
            } else {
                // An unregistered type is skipped and reported through the default loggers, so the
                // result can be shorter than the requested list.
                fanOut.e("L", "Failed to get logger for ${type.name}")
            }

        }

        return out
    }

    fun composite(types: List<LoggerType>): Logger {
        // The copy lets extras be added without changing the fan-out's own list.
        val base = fanOut.loggers().toMutableList()

        // add extras if they are not already in base
        getLoggers(types).forEach { logger ->
            val absent = base.none { it === logger }
            // Identity check: if KIBANA was registered with useByDefault, combine(KIBANA) yields
            // just the defaults, so each message is logged once, not twice.
            if (absent) base.add(logger)
        }

        return CompositeLogger(base)
    }

    /**
     * The check and the insert are separate steps, so two threads asking for a new name at once
     * can each create a batch, but only the first one stored is kept and returned.
     */
    fun getBatch(name: String): BatchLogger {
        val batchLogger = batchesByName[name]
        if (batchLogger != null) return batchLogger

        val newBatchLogger = NamedBatchLogger(name, fanOut)

        // putIfAbsent returns the batch another thread stored first, or null when ours went in, in
        // which case ours is returned.
        return batchesByName.putIfAbsent(name, newBatchLogger) ?: newBatchLogger
    }

    override fun v(tag: String, message: String, throwable: Throwable?) =
        fanOut.v(tag, message, throwable)

    override fun d(tag: String, message: String, throwable: Throwable?) =
        fanOut.d(tag, message, throwable)

    override fun i(tag: String, message: String, throwable: Throwable?) =
        fanOut.i(tag, message, throwable)

    override fun w(tag: String, message: String, throwable: Throwable?) =
        fanOut.w(tag, message, throwable)

    override fun e(tag: String, message: String, throwable: Throwable?) =
        fanOut.e(tag, message, throwable)

    /**
     * Pending timer is cancelled first so a queued flush cannot run later against loggers
     * registered after this reset.
     */
    fun reset() {
        flushHandler.cancelFlush()
        clearAll()
    }

    fun scheduleFlush() {
        flushHandler.postFlush()
    }

    fun flush() {
        // Only flushes; batches stay registered for later use.
        batchesByName.values.forEach { batch -> batch.flush() }
    }

    private fun clearAll() {
        batchesByName.values.forEach { batch -> batch.clear() }
        batchesByName.clear()
        loggersByType.clear()
        fanOut.clear()
    }

    // Flushes all batches once the delay has elapsed on the main looper
    private class DelayedFlushHandler : Handler(Looper.getMainLooper()) {

        fun cancelFlush() {
            this.removeMessages(FLUSH_MARKER)
        }

        fun postFlush() {
            // A flush that is already pending is not pushed back, so calls at 0 s and 8 s both
            // lead to one flush at 10 s.
            if (this.hasMessages(FLUSH_MARKER)) return

            this.sendMessageDelayed(obtainMessage(FLUSH_MARKER), TEN_SECONDS_MS)
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Runs LogManager.flush on the main thread.
                FLUSH_MARKER -> flush()
            }
        }

        private companion object {
            const val FLUSH_MARKER = 0
            const val TEN_SECONDS_MS = 10 * 1000L
        }
    }
}
