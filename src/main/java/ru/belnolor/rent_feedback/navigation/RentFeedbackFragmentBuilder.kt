/*
 * Factory contract that turns start parameters into a hosting Fragment.
 */
package ru.belnolor.rent_feedback.navigation

import androidx.fragment.app.Fragment

interface RentFeedbackFragmentBuilder {
    fun createFragment(params: RentFeedbackStartParams): Fragment
}
