/*
 * Contract for creating a review Fragment from ReviewStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.review.navigation.params.ReviewStartParams

public interface CarReviewFromCarsBuilder {
    public fun createFragment(startParams: ReviewStartParams): Fragment
}
