/*
 * Read side of the blocking state: a stream of changes plus the current value.
 */
package ru.belnolor.offline_mode.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState

interface OfflineModeBlockingObserver {

    fun observe(): Flow<OfflineModeBlockingState>

    fun get(): OfflineModeBlockingState
}
