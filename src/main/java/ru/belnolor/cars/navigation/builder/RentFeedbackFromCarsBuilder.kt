/*
 * Contract for creating a rent-feedback Fragment from RentFeedbackStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams

public interface RentFeedbackFromCarsBuilder {
    public fun createFragment(params: RentFeedbackStartParams): Fragment
}
