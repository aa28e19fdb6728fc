/*
 * Lists the destinations reachable from the car rent screen, each carrying the data its target
 * needs; Problems and FuelStation need none.
 */
package ru.belnolor.car.navigation.rent

import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.search_car.navigation.SearchCarStartParams

sealed class CarRentPath {

    data class Details(val params: DetailsStartParams) : CarRentPath()

    data class BookingExtra(val params: ConstructorBookingStartParams) : CarRentPath()

    /**
     * onFailure is nullable and takes a String; CarRentRouterImpl passes it unchanged into
     * StoriesCallbackData when starting the story.
     */
    data class Story(
        val storyId: String,
        val onFailure: ((String) -> Unit)?,
    ) : CarRentPath()

    object Problems : CarRentPath()

    /**
     * Despite the deprecation, CarRentRouterImpl still routes this path into its child container.
     */
    @Deprecated("")
    data class KnownProblems(val params: ReviewDamagesStartParams) : CarRentPath()

    data class SearchCar(val params: SearchCarStartParams) : CarRentPath()

    data object FuelStation : CarRentPath()
}
