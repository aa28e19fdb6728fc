/*
 * Checks launchWithStrategy: a thrown exception reaches onError and onFinish still runs,
 * cancellation runs onFinish without onError, and the retry strategy runs a failed block again.
 */
package ru.belnolor.util.coroutine

import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchWithStrategyTest {

    /**
     * SupervisorJob keeps the scope usable after a child fails.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Test
    fun `a failure goes to onError and onFinish still runs, a cancellation is no error`() = runBlocking {
        val errors = mutableListOf<Throwable>()
        var finished = 0
        scope.launchWithStrategy({ throw IOException("offline") }, { errors += it }, { finished++ }).join()
        assertEquals(listOf("offline"), errors.map { it.message })
        assertEquals(1, finished)

        // The block signals once it runs, so the cancel below hits a running block and not one
        // that never started.
        val started = CompletableDeferred<Unit>()
        val cancelled = scope.launchWithStrategy({ started.complete(Unit); awaitCancellation() }, { errors += it }, { finished++ })
        started.await()
        cancelled.cancel()
        cancelled.join()
        // Still the one error from the first launch; cancelling added none, while onFinish ran a
        // second time.
        assertEquals(1, errors.size)
        assertEquals(2, finished)
    }

    @Test
    fun `with the retry strategy a failed block runs again after its delay`() = runBlocking {
        var attempts = 0
        val succeeded = CompletableDeferred<Int>()
        // The block fails only on its first attempt, so the retry completes the deferred with 2.
        scope.launchWithStrategy(
            block = {
                attempts++
                if (attempts == 1) throw IOException("first attempt") else succeeded.complete(attempts)
            },
            errorStrategy = CoroutineRunner.ErrorStrategy.Retry(10),
        )
        // withTimeout bounds the wait in case the retry never happens.
        assertEquals(2, withTimeout(5_000) { succeeded.await() })
        assertTrue(attempts == 2)
    }
}
