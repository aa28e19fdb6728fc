/*
 * Ends the current car rent in a way that depends on its state: a booking is cancelled, and a ride
 * or review is stopped through the server. When the server answers a stop with
 * ShouldUseBleException, a BLE exchange with the car runs, and the stop request is rebuilt with
 * its telemetry and connection tokens and sent again, for as long as the server keeps asking.
 * Periodic rent updates are paused around each server call and switched back on afterwards. A
 * successful call then triggers cleanups, point-of-interest invalidation and the invoice or
 * feedback flow. Most paths finish in updateRent, which waits for a rent publish.
 */
package ru.belnolor.car.data.repo

import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.ShouldUseBleException
import ru.belnolor.ble_interaction.data.BleParams
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.dto.ride.TypedStopRentRequest
import ru.belnolor.car.data.mapper.RentEndDtoMapper
import ru.belnolor.car.data.mapper.RentEndRequestMapper
import ru.belnolor.car.domain.entity.RentEndData
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.entity.rent.StopRentParams
import ru.belnolor.car.domain.exceptions.RentEndUpdateException
import ru.belnolor.car.domain.interactor.CarCloseNotificator
import ru.belnolor.car.domain.manager.BleFlowInfoStateHolder
import ru.belnolor.car.domain.repo.RentEndInteractor
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.offline_mode.domain.interactor.BlePackSynchronizer
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.exceptions.RentUpdateException
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.rent.domain.interactor.RentStopFlowDataObserver
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.rent.domain.interactor.RentUpdateSchedulerPublisher
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackTrigger
import ru.belnolor.rent_feedback.domain.interactor.RentFeedbackTriggerPublisher
import ru.belnolor.rent_invoice.domain.interactor.RentInvoiceTrigger
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceReason
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams
import ru.belnolor.review.domain.interactor.ReviewDataEraser
import ru.belnolor.util.android.domain.DeliBluetoothHelper

/**
 * Holds no mutable state of its own; the update pause flag and the stop-flow data live in the
 * injected publishers and observers.
 */
internal class RentEndInteractorImpl(
    private val api: CarApi,
    private val rentPublisher: RentPublisher,
    private val dtoMapper: RentEndDtoMapper,
    private val requestMapper: RentEndRequestMapper,
    private val rentObserver: RentObserver,
    private val rentInvoiceTrigger: RentInvoiceTrigger,
    private val rentFeedbackTriggerPublisher: RentFeedbackTriggerPublisher,
    private val carRideParamsRepo: CarRideParamsRepo,
    private val reviewDataEraser: ReviewDataEraser,
    private val carCloseNotificator: CarCloseNotificator,
    private val carAnalyticsSender: CarAnalyticsSender,
    private val challengeShakerPublisher: ChallengeShakerPublisher,
    private val poiInvalidationTrigger: PoiInvalidationTrigger,
    private val rentErrorHandler: RentErrorHandler,
    private val rentUpdateSchedulerPublisher: RentUpdateSchedulerPublisher,
    private val rentStopFlowDataObserver: RentStopFlowDataObserver,
    private val rentStopFlowDataPublisher: RentStopFlowDataPublisher,
    private val bleInteractionManager: BleInteractionManager,
    private val deliBluetoothHelper: DeliBluetoothHelper,
    private val blePackSynchronizer: BlePackSynchronizer,
    private val bleFlowInfoStateHolder: BleFlowInfoStateHolder
) : RentEndInteractor {

    /**
     * The branch is chosen by the current rent state, and its RentEndData result is discarded.
     * With no current rent nothing is called. Any state other than Book, Ride or Review throws
     * IllegalStateException.
     */
    override suspend fun endRent(
        order: RentEndOrder,
        reason: RentEndReason
    ) {
        val rent = rentObserver.getCurrentRent()
        val rentState = rent?.state

        when {
            // rent.id needs no null check here because a non-null state implies a non-null rent.
            rentState is RentState.Book -> cancelBooking(rent.id, order)
            rentState is RentState.Ride || rentState is RentState.Review -> stopRentOrUpdate(rent.id, order, reason)
            rentState == null -> RentEndData("", false, false)
            else -> throw IllegalStateException()
        }
    }

    private suspend fun cancelBooking(rentId: String, order: RentEndOrder): RentEndData {
        // A RentOnly order skips the server and only waits for a rent publish with the data it
        // already carries.
        if (order is RentEndOrder.RentOnly) return updateRent(order.data)

        // Both onSuccess and onFailure turn updates back on, so a failed cancel does not leave the
        // scheduler paused.
        rentUpdateSchedulerPublisher.setUpdatesAllowed(false)
        return runCatching {
            dtoMapper.mapCancel(
                rentId,
                api.cancelReservation()
            )
        }.onSuccess { rentEndData ->
            rentUpdateSchedulerPublisher.setUpdatesAllowed(true)
            poiInvalidationTrigger.triggerInvalidation()
            triggerPostRentFlow(rentEndData, RentInvoiceReason.CancelBooking)
        }.onFailure {
            rentUpdateSchedulerPublisher.setUpdatesAllowed(true)
        }.getOrElse {
            // A failed cancel is passed to the error handler with a fallback that opens the
            // invoice and is not a first ride. Whatever the handler returns still goes through
            // updateRent.
            rentErrorHandler.handleErrorWithResult(
                err = it,
                result = RentEndData(
                    rentId = rentId,
                    showInvoice = true,
                    firstRide = false
                )
            )
        }.let { rentEndData -> updateRent(rentEndData) }
    }

    /**
     * When showInvoice is true, the invoice opens with the given reason. Otherwise only a feedback
     * trigger for the same rent id is published.
     */
    private fun triggerPostRentFlow(rentEndData: RentEndData, reason: RentInvoiceReason) {
        if (rentEndData.showInvoice) {
            rentInvoiceTrigger.trigger(RentInvoiceStartParams(rentEndData.rentId, reason))
        } else {
            rentFeedbackTriggerPublisher.publishTrigger(RentFeedbackTrigger(rentEndData.rentId))
        }
    }

    private suspend fun stopRentOrUpdate(
        currentRentId: String,
        order: RentEndOrder,
        reason: RentEndReason
    ): RentEndData {
        // EndFirst first tries a plain server stop with no telemetry. A ShouldUseBleException,
        // rethrown out of stopRent, switches to the BLE path with the same params.
        return when (order) {
            is RentEndOrder.EndFirst -> try {
                val request = buildStopRentRequest(order.params)
                stopRent(request, currentRentId, reason)
            } catch (e: ShouldUseBleException) {
                stopRentWithBle(e.bleParams, order.params, currentRentId, reason)
            }
            is RentEndOrder.RentOnly -> updateRent(order.data)
        }
    }

    private suspend fun stopRentWithBle(
        bleParams: BleParams,
        stopRentParams: StopRentParams?,
        currentRentId: String,
        reason: RentEndReason
    ): RentEndData {
        // The end-ride BLE state is emitted before the exchange starts.
        bleFlowInfoStateHolder.emitEndRide()
        // The telemetry from this exchange and the manager's current connection tokens are what
        // make the rebuilt request differ from the first attempt.
        val bleData = bleInteractionManager.executeChecked(bleParams)
        val request = buildStopRentRequest(stopRentParams, bleData.telemetryData, bleInteractionManager.getConnectionTokens())
        return try {
            // This code has no retry counter. The recursion ends only when stopRent returns or
            // throws something other than ShouldUseBleException.
            stopRent(request, currentRentId, reason)
        } catch (ex: ShouldUseBleException) {
            // Repeat the BLE exchange with the parameters carried by the exception
            stopRentWithBle(ex.bleParams, stopRentParams, currentRentId, reason)
        }
    }

    /**
     * The defaults, null telemetry and no tokens, fit the first non-BLE attempt. Bluetooth state
     * and permissions are read fresh on each build, and the parking place comes from the current
     * stop-flow data.
     */
    private fun buildStopRentRequest(
        stopRentParams: StopRentParams?,
        telemetryData: String? = null,
        connectionTokens: List<String> = emptyList()
    ): TypedStopRentRequest {
        val isBleBluetoothOn = deliBluetoothHelper.isBluetoothEnabled()
        val hasBlePermissions = deliBluetoothHelper.hasAllPermissions()
        val parkingPlace = rentStopFlowDataObserver.get().parkingPlace
        return requestMapper.toStopRentRequest(
            parkingPlace,
            stopRentParams,
            telemetryData,
            connectionTokens,
            hasBlePermissions,
            isBleBluetoothOn
        )
    }

    private suspend fun stopRent(
        request: TypedStopRentRequest,
        currentRentId: String,
        reason: RentEndReason
    ): RentEndData {
        // Periodic rent updates are paused while the stop request is in flight, and every path
        // turns them back on. On success handleStopResult does it, and on any failure, a request
        // for BLE included, the onFailure branch does.
        rentUpdateSchedulerPublisher.setUpdatesAllowed(false)
        // mapStop pairs the current rent id with the server response, whichever of the two
        // endpoints answered.
        return runCatching {
            dtoMapper.mapStop(currentRentId, requestStopRentRemote(request))
        }.onSuccess { rentEndData ->
            handleStopResult(reason, rentEndData)
            // BLE pack synchronisation runs only after a successful stop, once handleStopResult
            // has finished.
            blePackSynchronizer.synchronize()
        }.onFailure { error ->
            rentUpdateSchedulerPublisher.setUpdatesAllowed(true)
            // This exception is rethrown so it reaches the BLE branch and is not turned into the
            // fallback result. Every other error goes on to getOrElse and the error handler.
            if (error is ShouldUseBleException) throw error
        }.getOrElse { error ->
            rentErrorHandler.handleErrorWithResult(
                err = error,
                result = RentEndData(
                    rentId = currentRentId,
                    showInvoice = true,
                    firstRide = false
                )
            )
        }.let { rentEndData -> updateRent(rentEndData) }
    }

    /**
     * The request subtype, chosen by the mapper, decides which endpoint is called.
     */
    private suspend fun requestStopRentRemote(request: TypedStopRentRequest) = when (request) {
        is TypedStopRentRequest.StopRentRequest -> api.stopRent(request)
        is TypedStopRentRequest.StopRentRequestOld -> api.stopRentOld(request)
    }

    @Suppress("CyclomaticComplexMethod")
    private fun handleStopResult(reason: RentEndReason, rentEndData: RentEndData) {
        // The rent is read before any cleanup and is used only for the first-ride analytics event.
        val rent = rentObserver.getCurrentRent()

        // The stop-flow data, parking place included, is cleared only after a successful stop.
        // After a failure it is kept for the next attempt.
        rentStopFlowDataPublisher.clear()
        rentUpdateSchedulerPublisher.setUpdatesAllowed(true)
        poiInvalidationTrigger.triggerInvalidation()
        if (rentEndData.firstRide) carAnalyticsSender.sendFtrPayed(rent)

        // RIDE resets the ride-related state and always opens the FinishRent invoice, whatever
        // showInvoice says. REVIEW picks invoice or feedback through triggerPostRentFlow. Any
        // other reason gets only the common steps above.
        when (reason) {
            RentEndReason.RIDE -> {
                reviewDataEraser.eraseData()
                carRideParamsRepo.clearRequestedRentId()
                carCloseNotificator.setClosing(false)
                challengeShakerPublisher.reset()
                val reason = RentInvoiceStartParams(rentEndData.rentId, RentInvoiceReason.FinishRent)
                rentInvoiceTrigger.trigger(reason)
            }
            RentEndReason.REVIEW -> triggerPostRentFlow(rentEndData, RentInvoiceReason.CancelInspection)
            else -> {
            }
        }
    }

    /**
     * Waits for the rent publish and returns the same data. A RentUpdateException is wrapped in
     * RentEndUpdateException, which carries rentEndData so the caller still gets the end result.
     * Any other error is rethrown unchanged.
     */
    private suspend fun updateRent(rentEndData: RentEndData) = try {
        rentPublisher.awaitPublish()
        rentEndData
    } catch (error: Throwable) { throw if (error is RentUpdateException) RentEndUpdateException(rentEndData) else error }
}
