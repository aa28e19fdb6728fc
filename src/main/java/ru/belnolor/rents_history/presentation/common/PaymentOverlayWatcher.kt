/*
 * Keeps track of one pending payment overlay and, when that overlay is hidden, emits a refresh
 * into the shared flow that observe exposes. The publisher side calls show and then hide, and
 * subscribers of observe receive the entity type as the refresh payload.
 */
package ru.belnolor.rents_history.presentation.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType
import ru.belnolor.debt.presentation.common.PaymentOverlayObserver
import ru.belnolor.debt.presentation.common.PaymentOverlayPublisher

internal class PaymentOverlayWatcher(
    private val refreshPublisher: MutableSharedFlow<Any>,
) : PaymentOverlayPublisher, PaymentOverlayObserver {

    /**
     * The flag and the stored type are set together in show and cleared only by a matching hide; a
     * second show replaces the earlier type.
     */
    private var pending = false
    private var pendingEntityType: RentsHistoryEntityType? = null

    override fun show(entityType: RentsHistoryEntityType) {
        pending = true
        pendingEntityType = entityType
    }

    // Emits a refresh only when the overlay shown for the same entity type is closed
    override fun hide(entityType: RentsHistoryEntityType) {
        if (!pending) return
        if (pendingEntityType != entityType) return

        pending = false
        // tryEmit never suspends, so whether the payload is delivered or kept depends on the
        // buffer and the subscribers of the injected flow.
        pendingEntityType?.let { payload ->
            refreshPublisher.tryEmit(payload)
        }
    }

    override fun observe(): Flow<Any> {
        return refreshPublisher
    }
}
