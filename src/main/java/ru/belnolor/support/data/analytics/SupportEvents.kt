/*
 * Builds analytics events for support channels: the call, feedback and FAQ events go through
 * buildEvent, which reads the current rent from RentObserver at build time and combines its state
 * and id with the entry source and the channel name. For example, callUsEvent(MAP) during a
 * waiting ride gives rent_state standby, source map and channel_type callus.
 */
package ru.belnolor.support.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.support.navigation.SupportStartParams

class SupportEvents(
    private val rentObserver: RentObserver,
) {
    /**
     * Queried on each access and never cached, so every read reflects the observer's current rent.
     */
    private val currentRent: Rent?
        get() = rentObserver.getCurrentRent()

    /**
     * There is no else branch, so a new Source value must get a name here before this compiles.
     */
    private fun sourceName(source: SupportStartParams.Source): String = when (source) {
        SupportStartParams.Source.MENU -> "main_menu"
        SupportStartParams.Source.MAP -> "map"
        SupportStartParams.Source.KYC -> "car_card"
        SupportStartParams.Source.DEEPLINK -> "deeplink"
    }

    private fun buildEvent(channelType: String, source: SupportStartParams.Source): AnalyticEvent {
        // No rent, or a state other than Ride or Book, gives an empty rent_state.
        val rentState = when (val rentState = currentRent?.state) {
            is RentState.Ride -> when (rentState.rideStatus) {
                RentRideStatus.IN_RIDING -> "rent"
                RentRideStatus.IN_WAITING -> "standby"
            }

            is RentState.Book -> "booking"
            else -> ""
        }

        return AnalyticEvent(
            "e_support",
            mapOf(
                "rent_state" to rentState,
                "ride_id" to (currentRent?.id.orEmpty()),
                "source" to sourceName(source),
                "channel_type" to channelType,
            ),
        )
    }

    /**
     * Carries no parameters and does not look at the rent.
     */
    fun b2bFaqOpenEvent() = AnalyticEvent("e_b2b_faq_open")

    fun callUsEvent(source: SupportStartParams.Source) = buildEvent(
        channelType = Name.call,
        source = source,
    )

    fun feedbackEvent(source: SupportStartParams.Source) = buildEvent(
        channelType = Name.feedback,
        source = source,
    )

    fun faqEvent(source: SupportStartParams.Source) = buildEvent(
        channelType = Name.faq,
        source = source,
    )

    private companion object Name {
        const val call = "callus"
        const val feedback = "feedback"
        const val faq = "faq"
    }
}
