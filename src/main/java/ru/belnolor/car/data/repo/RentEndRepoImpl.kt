/*
 * Ends the current rent in a way that depends on its state: a booking is cancelled through
 * cancelReservation, a ride or review is stopped through stopRent, and no rent gives an empty
 * result. Both request paths pause scheduled rent updates before the network call and resume them
 * on success and on failure. On failure, rentErrorHandler turns the exception into RentEndData.
 * After a successful call, POI data is invalidated and an invoice or feedback trigger fires, and
 * every path except the null case ends in updateRent, which republishes the rent.
 */
package ru.belnolor.car.data.repo

import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.mapper.RentEndDtoMapper
import ru.belnolor.car.domain.entity.RentEndData
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.car.domain.entity.RentEndReason
import ru.belnolor.car.domain.exceptions.RentEndUpdateException
import ru.belnolor.car.domain.interactor.CarCloseNotificator
import ru.belnolor.car.domain.interactor.RentEndRepo
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.rent.domain.entity.Rent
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

class RentEndRepoImpl(
    private val carApi: CarApi,
    private val rentPublisher: RentPublisher,
    private val dtoMapper: RentEndDtoMapper,
    private val rentObserver: RentObserver,
    private val rentInvoiceTrigger: RentInvoiceTrigger,
    private val rentFeedbackTriggerPublisher: RentFeedbackTriggerPublisher,
    private val carRideParamsRepo: CarRideParamsRepo,
    private val reviewDataEraser: ReviewDataEraser,
    private val carCloseNotificator: CarCloseNotificator,
    private val analyticsSender: CarAnalyticsSender,
    private val challengeShakerPublisher: ChallengeShakerPublisher,
    private val poiInvalidationTrigger: PoiInvalidationTrigger,
    private val rentErrorHandler: RentErrorHandler,
    private val rentUpdateSchedulerPublisher: RentUpdateSchedulerPublisher,
    private val rentStopFlowDataObserver: RentStopFlowDataObserver,
    private val rentStopFlowDataPublisher: RentStopFlowDataPublisher
) : RentEndRepo {

    /**
     * Reads the current rent from rentObserver and dispatches on its state; any state other than
     * Book, Ride, Review or no rent throws IllegalStateException.
     */
    override suspend fun endRent(order: RentEndOrder, reason: RentEndReason): RentEndData {
        val rent = rentObserver.get()
        return when (rent?.state) {
            is RentState.Book -> cancelBooking(rent.id, order)
            is RentState.Ride, is RentState.Review -> cancelRent(rent, order, reason)
            // With no rent, this returns an empty id with no invoice and no analytics, and it
            // neither calls the server nor republishes.
            null -> RentEndData("", showInvoice = false, sendAnalytics = false)
            else -> throw IllegalStateException()
        }
    }

    private suspend fun cancelBooking(
        rentId: String,
        order: RentEndOrder
    ): RentEndData {
        // EndFirst goes on to the cancellation request; RentOnly skips the server and only
        // republishes with the data it carries.
        when (order) {
            is RentEndOrder.EndFirst -> Unit
            is RentEndOrder.RentOnly -> return updateRent(order.data)
        }

        // Scheduled rent updates are paused while the request is running
        rentUpdateSchedulerPublisher.publish(false)
        val bookingDataNullable = kotlin
            .runCatching { dtoMapper.toRentEndData(rentId, carApi.cancelReservation()) }
            .onFailure {
                rentUpdateSchedulerPublisher.publish(true)
                val rentEndData = RentEndData(rentId, showInvoice = true, sendAnalytics = false)
                return updateRent(rentErrorHandler.handle(it, rentEndData))
            }
            .getOrThrow()
        rentUpdateSchedulerPublisher.publish(true)
        poiInvalidationTrigger.trigger()

        // The mapped response decides the follow-up: an invoice for the cancelled booking,
        // otherwise a feedback prompt for the same rent id.
        if (bookingDataNullable.showInvoice) {
            rentInvoiceTrigger.trigger(
                RentInvoiceStartParams(bookingDataNullable.rentId, RentInvoiceReason.CancelBooking)
            )
        } else {
            rentFeedbackTriggerPublisher.publish(RentFeedbackTrigger(bookingDataNullable.rentId))
        }

        return updateRent(bookingDataNullable)
    }

    private suspend fun cancelRent(
        currentRent: Rent,
        order: RentEndOrder,
        reason: RentEndReason
    ): RentEndData {
        // Narrows the order to EndFirst so that its data can be used in the stop request below;
        // RentOnly returns early after only republishing.
        val orderNullable = when (order) {
            is RentEndOrder.EndFirst -> order
            is RentEndOrder.RentOnly -> return updateRent(order.data)
        }
        // Scheduled rent updates are paused while the request is running
        rentUpdateSchedulerPublisher.publish(false)
        val rentData = kotlin
            .runCatching {
                // The parking place is read inside runCatching, so a failure here is also resumed
                // and handled like a failed request.
                val locationPlaceNullable = rentStopFlowDataObserver.get().parkingPlace
                val request = dtoMapper.toStopRentRequest(locationPlaceNullable, orderNullable.data)
                dtoMapper.toRentEndData(currentRent.id, carApi.stopRent(request))
            }
            .onFailure {
                rentUpdateSchedulerPublisher.publish(true)
                val rentEndData = RentEndData(currentRent.id, showInvoice = true, sendAnalytics = false)
                return updateRent(rentErrorHandler.handle(it, rentEndData))
            }
            .getOrThrow()

        // Stop-flow data is cleared only after a successful stop; on failure it is kept for
        // another attempt.
        rentStopFlowDataPublisher.clear()
        rentUpdateSchedulerPublisher.publish(true)
        poiInvalidationTrigger.trigger()

        // sendAnalytics comes from the mapped server response, not from the order.
        if (rentData.sendAnalytics) {
            analyticsSender.sendRentFinished(currentRent)
        }

        // RIDE clears ride, review and closing state and always triggers a FinishRent invoice
        // regardless of showInvoice; REVIEW chooses invoice or feedback like a booking cancel;
        // other reasons fire nothing.
        when (reason) {
            RentEndReason.RIDE -> {
                reviewDataEraser.erase()
                carRideParamsRepo.clear()
                carCloseNotificator.setClosing(false)
                challengeShakerPublisher.publish()
                rentInvoiceTrigger.trigger(RentInvoiceStartParams(rentData.rentId, RentInvoiceReason.FinishRent))
            }

            RentEndReason.REVIEW -> {
                if (rentData.showInvoice) {
                    rentInvoiceTrigger.trigger(RentInvoiceStartParams(rentData.rentId, RentInvoiceReason.CancelInspection))
                } else {
                    rentFeedbackTriggerPublisher.publish(RentFeedbackTrigger(rentData.rentId))
                }
            }

            else -> {}
        }

        return updateRent(rentData)
    }

    /**
     * A RentUpdateException is wrapped in RentEndUpdateException carrying the end data, so the
     * caller keeps the result even if the refresh fails; other exceptions propagate unchanged.
     */
    private suspend fun updateRent(data: RentEndData): RentEndData {
        try {
            rentPublisher.publish()
        } catch (e: RentUpdateException) {
            throw RentEndUpdateException(data)
        }
        return data
    }
}
