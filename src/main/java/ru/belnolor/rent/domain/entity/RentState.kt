/*
 * Models each phase of a rental as a closed hierarchy: booking, refueling (on the way or in
 * progress), photo review and ride. Book and Ride share a header, optional car params and lists of
 * UI blocks and buttons, and Ride also adds tariff, stop info and ride status. Top-level
 * extensions build timer-updated copies and classify any state without mutating it.
 */
package ru.belnolor.rent.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.rent.domain.entity.inner.RentCarParams
import ru.belnolor.rent.domain.entity.inner.RentHeader
import ru.belnolor.rent.domain.entity.inner.RentPhotoCount
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.entity.inner.RentStopInfo
import ru.belnolor.rent.domain.entity.inner.RentTariff

sealed class RentState {
    /**
     * Returns the JVM binary name, so nested types carry a dollar sign, e.g.
     * "ru.belnolor.rent.domain.entity.RentState$Book".
     */
    fun className(): String = this::class.java.name

    data class Book(
        val header: RentHeader,
        val carParams: RentCarParams?,
        val blocks: List<UiBlock>,
        val buttons: List<ActionButtonUiBlock>,
    ) : RentState()

    /**
     * Subclasses override stationId in their own constructors, so it takes part in their generated
     * equals, hashCode and copy.
     */
    sealed class Refuel(open val stationId: GasStationId) : RentState() {
        data class InProgress(
            override val stationId: GasStationId,
            val cardPin: String,
            val petrolType: String,
            val petrolAmount: Int,
            val rideStatus: RentRideStatus,
        ) : Refuel(stationId)

        data class OnWay(
            override val stationId: GasStationId,
            val isNearStation: Boolean,
        ) : Refuel(stationId)
    }

    data class Review(
        val photoCount: RentPhotoCount,
        val isShowCameraInspection: Boolean,
        val isSkipPhotoAllowed: Boolean,
        val header: RentHeader,
    ) : RentState()

    data class Ride(
        val header: RentHeader,
        val carParams: RentCarParams?,
        val blocks: List<UiBlock>,
        val buttons: List<ActionButtonUiBlock>,
        val tariff: RentTariff?,
        val stopInfo: RentStopInfo,
        val rideStatus: RentRideStatus,
    ) : RentState()
}

/**
 * If the header has no timer, the safe call leaves it null and the given seconds are dropped; the
 * result is typed as the base state.
 */
fun RentState.Book.withBookTimer(
    seconds: Long,
): RentState = copy(header = header.copy(timer = header.timer?.copy(secondsLeft = seconds)))

fun RentState.Ride.withRideTimer(
    seconds: Long,
): RentState = copy(header = header.copy(timer = header.timer?.copy(secondsLeft = seconds)))

fun RentState.isBook(): Boolean = this is RentState.Book

/**
 * Any state other than Ride fails the safe cast, yields null and so returns false; isInWaiting
 * works the same way.
 */
fun RentState.isInRiding(): Boolean = (this as? RentState.Ride)?.rideStatus == RentRideStatus.IN_RIDING

fun RentState.isInWaiting(): Boolean = (this as? RentState.Ride)?.rideStatus == RentRideStatus.IN_WAITING
