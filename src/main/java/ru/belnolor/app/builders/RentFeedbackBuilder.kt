/*
 * Connects the cars feature's rent-feedback navigation contract to the rent feedback screen. Each
 * call builds a new RentFeedbackFragment from the given start params.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.RentFeedbackFromCarsBuilder
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rent_feedback.ui.RentFeedbackFragment

class RentFeedbackBuilder : RentFeedbackFromCarsBuilder {
    override fun createFragment(params: RentFeedbackStartParams): Fragment = RentFeedbackFragment.newInstance(params)
}
