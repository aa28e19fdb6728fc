/*
 * Implements the cars feature's car-review builder contract: createFragment passes
 * ReviewStartParams to ReviewFragment.newInstance and returns a new fragment on each call.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.CarReviewFromCarsBuilder
import ru.belnolor.review.navigation.params.ReviewStartParams
import ru.belnolor.review.ui.review.ReviewFragment

class ReviewFragmentBuilder : CarReviewFromCarsBuilder {

    override fun createFragment(params: ReviewStartParams): Fragment = ReviewFragment.newInstance(params)
}
