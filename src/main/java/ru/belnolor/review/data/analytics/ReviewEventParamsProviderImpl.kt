/*
 * Supplies the rent-derived parameters attached to every review analytics event. It reads the
 * current rent from the observer on each access, so the values always match the rent at the time
 * of the read.
 */
package ru.belnolor.review.data.analytics

import ru.belnolor.analytics_events_api.domain.extensions.toCoordinatesString
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.domain.analytics.ReviewEventParamsProvider
import ru.belnolor.review.domain.extensions.rentStatus

class ReviewEventParamsProviderImpl(
    private val rentObserver: RentObserver
) : ReviewEventParamsProvider {

    /**
     * A missing rent, car or location yields an empty string. Because car_model is listed twice,
     * mapOf keeps the later pair, so the car's display name is what gets sent.
     */
    override val params: Map<String, String>
        get() = mapOf(
            RENT_STATE_KEY to currentRent?.rentStatus().orEmpty(),
            CAR_LAT_LONG_KEY to currentRent?.car?.location?.latLon?.toCoordinatesString().orEmpty(),
            CAR_MODEL_KEY to "",
            CAR_MODEL_KEY to currentRent?.car?.getDisplayName().orEmpty()
        )

    private val currentRent get() = rentObserver.getCurrentRent()

    private companion object {
        const val RENT_STATE_KEY = "rent_state"
        const val CAR_LAT_LONG_KEY = "car_lat_long"
        const val CAR_MODEL_KEY = "car_model"
    }
}
