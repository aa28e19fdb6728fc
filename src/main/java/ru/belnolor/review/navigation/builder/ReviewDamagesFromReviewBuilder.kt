/*
 * Contract that turns damage-screen start parameters into the Fragment that shows them.
 */
package ru.belnolor.review.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.review.navigation.params.ReviewDamagesStartParams

interface ReviewDamagesFromReviewBuilder {
    fun buildReviewDamagesFragment(params: ReviewDamagesStartParams): Fragment
}
