/*
 * Relays bonus-usage toggles from publishers to observers through one event shared flow. One
 * instance implements both sides, so both must be bound to the same object to see each other's
 * events.
 */
package ru.belnolor.wallet.domain

import kotlinx.coroutines.flow.Flow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStateObserver
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher

class ProfileBonusUsageStateHolder : ProfileBonusUsageStatePublisher, ProfileBonusUsageStateObserver {

    private val flow = createEventSharedFlow<Boolean>()

    override fun observeState(): Flow<Boolean> {
        return flow
    }

    override fun publishBonusUsageEnabled(isBonusUsageEnabled: Boolean) {
        // tryEmit never suspends. Whether a value is kept or dropped depends on the buffer
        // createEventSharedFlow sets up.
        flow.tryEmit(isBonusUsageEnabled)
    }
}
