/*
 * Checks that RentUpdateScheduler emits on its triggers flow only while updates are allowed, using
 * real dispatchers and wall-clock delays. The scheduler gets a MutableSharedFlow with an unbounded
 * extra buffer, so the test sees every trigger emitted while it collects, and a collector on
 * Dispatchers.Default counts them. The test expects none while disallowed, at least three after
 * allowing and scheduling, and no further ones once disallowed again.
 */
package ru.belnolor.rent.data.interactor

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InMemoryCache

class RentUpdateSchedulerTest {

    /**
     * main maps to Dispatchers.Default because a plain JUnit run has no Android main looper.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Default
        override fun main(isImmediate: Boolean) = Dispatchers.Default
        override val io = Dispatchers.IO
    }

    @Test
    fun `rent updates are triggered only while they are allowed`() = runBlocking {
        val scheduler = RentUpdateScheduler(
            CoroutineRunner(dispatchers),
            InMemoryCache(false),
            TickerProvider(),
            MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE),
        )
        val triggers = AtomicInteger()
        val collector = launch(Dispatchers.Default) { scheduler.triggers.collect { triggers.incrementAndGet() } }
        // Gives the collector time to subscribe. The shared flow has no replay, so anything
        // emitted before subscription would be lost.
        delay(50)

        scheduler.scheduleUpdates(10)
        delay(200)
        assertEquals(0, triggers.get())

        scheduler.setUpdatesAllowed(true)
        scheduler.scheduleUpdates(10)
        withTimeout(10_000) { while (triggers.get() < 3) delay(5) }

        // The first 100 ms absorbs a trigger already in flight; after that the count must stay
        // unchanged for 200 ms.
        scheduler.setUpdatesAllowed(false)
        delay(100)
        val stoppedAt = triggers.get()
        delay(200)
        assertEquals(stoppedAt, triggers.get())
        collector.cancel()
    }
}
