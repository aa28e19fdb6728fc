/*
 * Buffers log entries in memory and replays them to one target Logger later. Each level method
 * stores level, tag, formatted message and throwable while holding the list's lock. flush copies
 * and empties the list under that lock, then calls the target outside it. Subclasses change the
 * stored text by overriding format.
 */
package ru.fendatia.cbr.internal.log.logger

import android.util.Log
import ru.fendatia.log.logger.Logger

/**
 * Keeps entries until [flush] hands them, in order, to its target; [clear] drops them unsent.
 */
open class BatchLogger(private val target: Logger) : Logger {

    private class Entry(val level: Int, val tag: String, val message: String, val throwable: Throwable?)

    private val entries = mutableListOf<Entry>()

    /**
     * Runs when an entry is added, not at flush, so the stored text is fixed at logging time.
     */
    protected open fun format(message: String): String = message

    private fun add(level: Int, tag: String, message: String, throwable: Throwable?) {
        synchronized(entries) { entries += Entry(level, tag, format(message), throwable) }
    }

    override fun d(tag: String, message: String, throwable: Throwable?) = add(Log.DEBUG, tag, message, throwable)

    override fun i(tag: String, message: String, throwable: Throwable?) = add(Log.INFO, tag, message, throwable)

    override fun v(tag: String, message: String, throwable: Throwable?) = add(Log.VERBOSE, tag, message, throwable)

    override fun e(tag: String, message: String, throwable: Throwable?) = add(Log.ERROR, tag, message, throwable)

    override fun w(tag: String, message: String, throwable: Throwable?) = add(Log.WARN, tag, message, throwable)

    fun flush() {
        // Copying and clearing in one locked step sends each entry once; an entry logged during
        // the replay waits for the next flush.
        val pending = synchronized(entries) { entries.toList().also { entries.clear() } }
        pending.forEach { entry ->
            when (entry.level) {
                Log.DEBUG -> target.d(entry.tag, entry.message, entry.throwable)
                Log.INFO -> target.i(entry.tag, entry.message, entry.throwable)
                Log.VERBOSE -> target.v(entry.tag, entry.message, entry.throwable)
                Log.ERROR -> target.e(entry.tag, entry.message, entry.throwable)
                else -> target.w(entry.tag, entry.message, entry.throwable)
            }
        }
    }

    fun clear() {
        synchronized(entries) { entries.clear() }
    }
}
