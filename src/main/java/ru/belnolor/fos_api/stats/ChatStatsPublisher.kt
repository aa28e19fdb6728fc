/*
 * Write side of chat stats: a suspending push of one ChatStats value.
 */
package ru.belnolor.fos_api.stats

interface ChatStatsPublisher {
    suspend fun publish(chatStats: ChatStats)
}
