/*
 * Converts the server's chat settings DTO into ChatsSettings, filling each value the server left
 * out with a fixed default.
 */
package ru.belnolor.fos.data.mapper

import ru.belnolor.fos.data.dto.ChatsSettingsDto
import ru.belnolor.fos_api.domain.settings.ChatsSettings

class ChatSettingsDtoMapper {

    fun map(data: ChatsSettingsDto): ChatsSettings {
        // Every path is null-safe, so a missing block at any level yields the defaults. For
        // example, a null loop gives timeoutMs 45_000, errorRetryIntervalMs 20_000, pollIntervalMs
        // 20_000 and maxErrorsInRow 6. Messages pollIntervalMs is read from the DTO's
        // errorRetryIntervalMs.
        return ChatsSettings(
            loop = ChatsSettings.Loop(
                longpoll = ChatsSettings.Loop.Longpoll(
                    timeoutMs = data.loop?.longpoll?.clientTimeoutMs?.toLong() ?: 45_000,
                    errorRetryIntervalMs = data.loop?.longpoll?.errorRetryIntervalMs?.toLong() ?: 20_000,
                ),
                messages = ChatsSettings.Loop.Messages(
                    pollIntervalMs = data.loop?.messages?.errorRetryIntervalMs?.toLong() ?: 20_000,
                    maxErrorsInRow = data.loop?.messages?.maxErrorAttempts ?: 6,
                ),
            ),
            read = ChatsSettings.Read(
                debounceMs = data.read?.debounceIntervalMs?.toLong() ?: 2_000,
            ),
            stats = ChatsSettings.Stats(
                pollIntervalMs = data.stats?.refreshIntervalMs?.toLong() ?: 60_000,
            )
        )
    }
}
