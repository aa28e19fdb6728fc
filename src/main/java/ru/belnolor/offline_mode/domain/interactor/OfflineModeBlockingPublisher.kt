/*
 * Write side of the blocking state, replacing its current value.
 */
package ru.belnolor.offline_mode.domain.interactor

import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState

interface OfflineModeBlockingPublisher {

    fun publish(value: OfflineModeBlockingState)
}
