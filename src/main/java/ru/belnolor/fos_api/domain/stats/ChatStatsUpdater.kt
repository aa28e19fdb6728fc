/*
 * Contract for an updater started in a caller-given scope, stopped, or run on demand.
 */
package ru.belnolor.fos_api.domain.stats

import kotlinx.coroutines.CoroutineScope

interface ChatStatsUpdater {
    fun start(scope: CoroutineScope)
    fun stop()
    suspend fun update()
}
