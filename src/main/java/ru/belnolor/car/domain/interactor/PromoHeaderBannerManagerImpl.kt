/*
 * Turns the rent stream into promo header banner states: each distinct rent state is paired with
 * the one before it, and from that pair the banner learns whether a booking, ride or wait is
 * active and whether it has just begun.
 */
package ru.belnolor.car.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan
import ru.belnolor.promo_banner.domain.manager.PromoHeaderBannerManager
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.isBook
import ru.belnolor.rent.domain.entity.isInRiding
import ru.belnolor.rent.domain.entity.isInWaiting
import ru.belnolor.rent.domain.interactor.RentObserver

class PromoHeaderBannerManagerImpl(
    rentObserver: RentObserver,
) : PromoHeaderBannerManager {

    /**
     * scan emits the empty RentData first, so collectors get BannerState(false, false) before any
     * rent arrives, and each later pair keeps the previous distinct state.
     */
    private val bannerStates: Flow<PromoHeaderBannerManager.BannerState> = rentObserver.rentFlow
        .map { it?.state }
        .distinctUntilChangedBy { describeStateOrNull(it) }
        .scan(RentData()) { acc, rentState -> RentData(acc.currentState, rentState) }
        .map { PromoHeaderBannerManager.BannerState(isCurrent(it), isTransition(it)) }

    // True when the rent has just entered booking, riding or waiting
    private fun isTransition(rentData: RentData) = with(rentData) {
        // Each clause reduces to: current has the flag, and previous is null or lacks it; e.g. a
        // ride followed by a booking gives true, a booking followed by a booking gives false.
        !(previous != null && previous.isBook() || current == null || !current.isBook()) ||
                !(previous != null && previous.isInRiding() || current == null || !current.isInRiding()) ||
                !(previous != null && previous.isInWaiting() || current == null || !current.isInWaiting())
    }

    private fun isCurrent(rentData: RentData) = with(rentData) {
        currentState
            ?.let { it.isBook() || it.isInRiding() || it.isInWaiting() } ?: false
    }

    private fun describeStateOrNull(rentState: RentState?): String? =
        rentState?.let(::describeState)

    private fun describeState(rentState: RentState): String = when (rentState) {
        // Ride states also carry their ride status, so a status change within a ride still passes
        // the distinct filter.
        !is RentState.Ride -> rentState.className()
        else -> rentState.className() + rentState.rideStatus.name
    }

    override fun getBannerState(): Flow<PromoHeaderBannerManager.BannerState> {
        return bannerStates
    }

    private data class RentData(
        val previous: RentState? = null,
        val current: RentState? = null,
    ) {
        val currentState: RentState?
            get() = current
    }
}
