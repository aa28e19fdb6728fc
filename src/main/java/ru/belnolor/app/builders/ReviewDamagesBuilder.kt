/*
 * Supplies the damages-review screen to two navigation contracts, one from the review feature and
 * one from car rent, by building a ReviewDamagesFragment from the given params.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.rent.builder.ReviewDamagesFromCarRentBuilder
import ru.belnolor.review.navigation.builder.ReviewDamagesFromReviewBuilder
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams
import ru.belnolor.review.ui.damages.ReviewDamagesFragment

/**
 * A single override satisfies both interfaces, so both entry points open the same screen.
 */
class ReviewDamagesBuilder : ReviewDamagesFromReviewBuilder, ReviewDamagesFromCarRentBuilder {

    override fun buildReviewDamagesFragment(params: ReviewDamagesStartParams): Fragment {
        return ReviewDamagesFragment.create(params)
    }
}
