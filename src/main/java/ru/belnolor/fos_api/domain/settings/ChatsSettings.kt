/*
 * Groups the chat feature's timing settings into nested value types for the long-poll loop,
 * message polling, read debounce and stats polling, and gives fallback values through
 * createDefault.
 */
package ru.belnolor.fos_api.domain.settings

/**
 * Chat timing settings, all in milliseconds.
 */
data class ChatsSettings(
    val loop: Loop,
    val read: Read,
    val stats: Stats,
) {
    data class Loop(
        val longpoll: Longpoll,
        val messages: Messages,
    ) {
        data class Longpoll(
            val timeoutMs: Long,
            val errorRetryIntervalMs: Long,
        )

        /**
         * maxErrorsInRow is a number of consecutive errors, not a duration.
         */
        data class Messages(
            val pollIntervalMs: Long,
            val maxErrorsInRow: Int,
        )
    }

    data class Read(
        val debounceMs: Long,
    )

    data class Stats(
        val pollIntervalMs: Long,
    )

    companion object {
        // The same defaults ChatSettingsDtoMapper takes for values the server leaves out.
        fun createDefault() = ChatsSettings(
            loop = Loop(
                longpoll = Loop.Longpoll(timeoutMs = 45_000, errorRetryIntervalMs = 20_000),
                messages = Loop.Messages(pollIntervalMs = 20_000, maxErrorsInRow = 6),
            ),
            read = Read(debounceMs = 2_000),
            stats = Stats(pollIntervalMs = 60_000),
        )
    }
}
