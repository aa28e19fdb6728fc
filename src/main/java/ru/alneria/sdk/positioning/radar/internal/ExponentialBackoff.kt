package ru.alneria.sdk.positioning.radar.internal

/**
 * Delays between failed Radar polls: the first is [initialDelayMs], each next one [factor] times
 * longer, never above [maxDelayMs]; reset() starts again from the first.
 */
internal class ExponentialBackoff(
    private val initialDelayMs: Long = 1_000,
    private val maxDelayMs: Long = 60_000,
    private val factor: Double = 2.0,
) {
    private var nextDelayMs = initialDelayMs

    fun nextDelayMs(): Long {
        val delayMs = nextDelayMs
        nextDelayMs = (nextDelayMs * factor).toLong().coerceAtMost(maxDelayMs)
        return delayMs
    }

    fun reset() {
        nextDelayMs = initialDelayMs
    }
}
