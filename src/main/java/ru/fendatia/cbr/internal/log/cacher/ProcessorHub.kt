/*
 * Keeps a set of Flushable processors and flushes them all in the background on one dedicated
 * thread under a supervisor job. Registration and the snapshot lock the same set, and flushAll
 * returns at once.
 */
package ru.fendatia.cbr.internal.log.cacher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import java.util.LinkedHashSet
import java.util.concurrent.Executors

object ProcessorHub {
    private val scope =
        CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    private val processors = LinkedHashSet<Flushable>()

    fun register(processor: Flushable): Boolean {
        // The set keeps registration order and returns false for a processor that is already in
        // it.
        return synchronized(processors) { processors.add(processor) }
    }

    fun flushAll() {
        scope.launch {
            // A snapshot taken under the lock keeps later registrations out of this round. If one
            // async flush fails, its siblings are cancelled, but the supervisor keeps the scope
            // usable for the next call.
            synchronized(processors) { processors.toList() }
                .map { async { it.flush() } }
                .awaitAll()
        }
    }

    fun cancel() {
        // After this, later flushAll calls start nothing.
        scope.cancel()
    }
}
