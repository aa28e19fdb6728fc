package ru.belnolor.details.navigation

/**
 * Two ways to show the details sheet: in its own host activity, or on top of the current host.
 */
interface DetailsFeatureRouter {

    /**
     * Showing composite fragment to the user.
     */
    fun openDetails(params: DetailsStartParams)

    /**
     * Fragment on activity level.
     * Shows in the same activity where is a presenter to show fragments.
     */
    fun showDetailsFragment(params: DetailsStartParams)
}
