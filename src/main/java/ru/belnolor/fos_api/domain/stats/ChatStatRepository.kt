package ru.belnolor.fos_api.domain.stats

import ru.belnolor.fos_api.domain.settings.ChatsSettings

/**
 * fetchStats and syncStats suspend and need a coroutine. getSettings returns without suspending.
 */
interface ChatStatRepository {

    suspend fun fetchStats()

    suspend fun syncStats()

    /**
     * Настройки
     */
    fun getSettings(): ChatsSettings
}
