package ru.belnolor.fos.data.repo

import ru.belnolor.fos.data.api.ChatStatsApi
import ru.belnolor.fos.data.mapper.ChatSettingsDtoMapper
import ru.belnolor.fos.data.mapper.ChatStatsDtoMapper
import ru.belnolor.fos_api.domain.settings.ChatsSettings
import ru.belnolor.fos_api.domain.stats.ChatStatRepository

class ChatStatsRepositoryImpl(
    private val api: ChatStatsApi,
    private val chatStatsDtoMapper: ChatStatsDtoMapper,
    private val chatSettingsDtoMapper: ChatSettingsDtoMapper,
) : ChatStatRepository {

    override suspend fun fetchStats() =
        api.getStats()
            .stats
            .let { chatStatsDtoMapper.map(it) }

    /**
     * Cached in memory by this instance; null until syncStats succeeds.
     */
    private var settings: ChatsSettings? = null

    override suspend fun syncStats() {
        // If the request fails, the exception propagates and the previously cached settings stay
        // in place.
        settings = api.getSettings()
            .settings
            .chats
            .let { chatSettingsDtoMapper.map(it) }
    }

    // Falls back to the default settings until syncStats has loaded them.
    override fun getSettings(): ChatsSettings {
        return settings ?: ChatsSettings.createDefault()
    }
}
