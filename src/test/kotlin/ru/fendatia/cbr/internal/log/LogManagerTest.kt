/*
 * Checks how LogManager routes entries to registered Logger implementations. One test covers which
 * loggers receive errors; two cover batched entries held until a flush, either called directly or
 * scheduled on the main looper. Every Recorder writes into one shared list with its name, so the
 * list shows which loggers were reached and in what order. Registrations are made on the
 * LogManager object itself, so reset after each test keeps them out of the next.
 */
package ru.fendatia.cbr.internal.log

import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.fendatia.log.LoggerType
import ru.fendatia.log.logger.Logger

@RunWith(RobolectricTestRunner::class)
class LogManagerTest {

    /**
     * Formats each call as name, level letter, tag and message; the throwable is dropped.
     */
    private class Recorder(val lines: MutableList<String>, val name: String) : Logger {
        override fun d(tag: String, message: String, throwable: Throwable?) { lines += "$name D $tag $message" }
        override fun i(tag: String, message: String, throwable: Throwable?) { lines += "$name I $tag $message" }
        override fun v(tag: String, message: String, throwable: Throwable?) { lines += "$name V $tag $message" }
        override fun e(tag: String, message: String, throwable: Throwable?) { lines += "$name E $tag $message" }
        override fun w(tag: String, message: String, throwable: Throwable?) { lines += "$name W $tag $message" }
    }

    private val lines = mutableListOf<String>()

    @After
    fun reset() = LogManager.reset()

    @Test
    fun `errors reach the defaults and the kibana logger, not other registered ones`() {
        // Only this logger is marked as a default. The test expects errors to reach the next
        // registration too, but not the third.
        LogManager.register(LoggerType.LOG_CAT, Recorder(lines, "logcat"), useByDefault = true)
        LogManager.register(LoggerType.KIBANA, Recorder(lines, "kibana"))
        LogManager.register(LoggerType.SDK_CLIENT, Recorder(lines, "client"))

        LogManager.logError("T", "boom")

        assertEquals(listOf("logcat E T boom", "kibana E T boom"), lines)
    }

    @Test
    fun `a batch holds its entries until flushed`() {
        LogManager.register(LoggerType.LOG_CAT, Recorder(lines, "logcat"), useByDefault = true)
        LogManager.getBatch("Face").d("T", "one")
        // Logging through a batch writes nothing until the batch is flushed.
        assertEquals(emptyList<String>(), lines)

        LogManager.flush()

        // The flush writes the entry through the default logger with the batch name in brackets
        // before the message.
        assertEquals(listOf("logcat D T [Face] one"), lines)
    }

    @Test
    fun `a scheduled flush sends the batch's entries after the delay`() {
        LogManager.register(LoggerType.LOG_CAT, Recorder(lines, "logcat"), useByDefault = true)
        LogManager.getBatch("Face").d("T", "one")

        LogManager.scheduleFlush()
        // Advancing the main looper by ten seconds lets the posted flush run.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)

        assertEquals(listOf("logcat D T [Face] one"), lines)
    }
}
