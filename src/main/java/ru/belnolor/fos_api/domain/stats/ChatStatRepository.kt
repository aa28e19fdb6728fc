/*
 * Contract for fetching and syncing chat statistics, plus non-suspending access to chat settings.
 */
package ru.belnolor.fos_api.domain.stats

import ru.belnolor.fos_api.domain.settings.ChatsSettings
import ru.belnolor.fos_api.stats.ChatStats

interface ChatStatRepository {

    suspend fun fetchStats(): ChatStats

    suspend fun syncStats()

    /**
     * Настройки
     */
    fun getSettings(): ChatsSettings
}
