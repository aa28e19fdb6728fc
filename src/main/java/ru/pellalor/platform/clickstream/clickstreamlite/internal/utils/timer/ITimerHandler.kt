package ru.pellalor.platform.clickstream.clickstreamlite.internal.utils.timer

internal interface ITimerHandler {
    /**
     * Runs action after delayMillis; a new call with the same id replaces the pending one.
     */
    fun schedule(id: Int, delayMillis: Long, action: () -> Unit)
}
