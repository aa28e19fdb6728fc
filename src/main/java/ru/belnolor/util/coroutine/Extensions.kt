/*
 * Builds tick-counter flows and countdowns on top of them, plus small coroutine helpers. timerFlow
 * emits a rising count; countdownFlow turns each count into a remaining value and ends at zero;
 * countdownDurations expresses that as Duration; timeoutFirst awaits a first value within a limit.
 */
package ru.belnolor.util.coroutine

import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.timeout

/**
 * Remaining = initialValue - interval * tick; e.g. 3000 and 1000 give 3000, 2000, 1000, then 0,
 * where onFinish runs and the throw ends the flow before 0 reaches the collector.
 */
fun countdownFlow(initialValue: Long, interval: Long, onFinish: () -> Unit = {}) =
    timerFlow(interval)
        .map { initialValue - interval * it }
        .onEach { if (it <= 0) {
            onFinish()
            throw CancellationException("Countdown is 0")
        } }

fun countdownDurations(initialValue: Duration, interval: Duration, onFinish: () -> Unit) =
    countdownFlow(initialValue.inWholeMilliseconds, interval.inWholeMilliseconds, onFinish)
        .map { it.toDuration(DurationUnit.MILLISECONDS) }

fun CoroutineRunner.ioLaunch(tag: String, block: suspend () -> Unit) {
    runCoroutine(
        body = { withContext(Dispatchers.IO) { block() } },
        tag = tag
    )
}

// Only a timeout is rethrown (as timeoutError); any other upstream error ends the flow silently.
suspend fun <T> Flow<T>.timeoutFirst(timeoutSec: Long, timeoutError: Throwable): T =
    this
        .timeout(timeoutSec.toDuration(DurationUnit.SECONDS))
        .catch { if (it is TimeoutCancellationException) throw timeoutError }
        .first()

/**
 * Emits 0 at once (after initialDelay if positive), then the next count after each period; with
 * maxCount 3 it emits 0, 1, 2, 3 and then ends by throwing.
 */
fun timerFlow(period: Long, initialDelay: Long = 0, maxCount: Int = Int.MAX_VALUE) = flow {
    var count = 0
    if (initialDelay > 0) delay(initialDelay)
    emit(count)
    while (currentCoroutineContext().isActive) {
        delay(period)
        count++
        emit(count)
        if (count == maxCount) throw CancellationException("Timer was aborted, no more elements needed")
    }
}
