/*
 * Contract that builds a Fragment from ReviewDamagesStartParams, leaving its placement to the
 * caller.
 */
package ru.belnolor.car.navigation.rent.builder

import androidx.fragment.app.Fragment
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams

interface ReviewDamagesFromCarRentBuilder {

    fun buildReviewDamagesFragment(params: ReviewDamagesStartParams): Fragment
}
