/*
 * Satisfies both DebugShaker and DebugShakerPublisher with methods that do nothing.
 */
package ru.belnolor.app.data.interactor

import ru.belnolor.debug.domain.interactor.DebugShaker
import ru.belnolor.debug.domain.interactor.DebugShakerPublisher

/**
 * One class implements both interfaces, so a single instance can be bound to each of them.
 */
class DebugShakerProdImpl : DebugShaker, DebugShakerPublisher {
    override fun init() {
        // No-op debug shaker.
    }
    override fun publishAvailability(available: Boolean) {
        // No-op debug shaker.
    }
}
