/*
 * Destinations of the rent flow. Only Review carries data; the other four are stateless
 * singletons.
 */
package ru.belnolor.cars.navigation

import ru.belnolor.review.navigation.params.ReviewStartParams

sealed class RentPath {

    data class Review(val params: ReviewStartParams) : RentPath()

    object Empty : RentPath()

    object Book : RentPath()

    object Ride : RentPath()

    object Refuel : RentPath()
}
