/*
 * Delegates fragment creation to RentFeedbackFragment.newInstance, passing the start parameters
 * through unchanged.
 */
package ru.belnolor.rent_feedback.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.rent_feedback.ui.RentFeedbackFragment

class RentFeedbackFragmentBuilderImpl : RentFeedbackFragmentBuilder {
    override fun createFragment(params: RentFeedbackStartParams): Fragment =
        RentFeedbackFragment.newInstance(params)
}
