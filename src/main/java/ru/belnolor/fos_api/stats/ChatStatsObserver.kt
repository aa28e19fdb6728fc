/*
 * Read side of chat stats: a stream of values plus the current snapshot.
 */
package ru.belnolor.fos_api.stats

import kotlinx.coroutines.flow.Flow

interface ChatStatsObserver {

    fun statsFlow(): Flow<ChatStats>

    fun get(): ChatStats
}
