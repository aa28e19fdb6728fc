/*
 * Maps each of the five RentPath cases onto containerId of parentFragment. Empty closes the
 * current fragment. Book, Review, Ride and Refuel each build a fragment and pass it to
 * showFragment. showFragment keeps the fragment already shown when the new one has the same class,
 * so repeating a path for the stage already on screen changes nothing.
 */
package ru.belnolor.cars.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.CarBookFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarReviewFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarRideFromCarsBuilder
import ru.belnolor.cars.navigation.builder.GasStationsFromCarsBuilder
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.util.android.extensions.replaceFragment

class RentRouterImpl(
    private val parentFragment: Fragment,
    private val containerId: Int,
    private val carBookFromCarsBuilder: CarBookFromCarsBuilder,
    private val carReviewFromCarsBuilder: CarReviewFromCarsBuilder,
    private val carRideFromCarsBuilder: CarRideFromCarsBuilder,
    private val gasStationsFromCarsBuilder: GasStationsFromCarsBuilder,
) : RentRouter {

    private fun showFragment(fragment: Fragment?) {
        val currentFragment =
            parentFragment.childFragmentManager.findFragmentById(containerId)

        if (fragment == null) {
            when (currentFragment) {
                is SingleSheetFragment -> {
                    // Unlike the other branch, a SingleSheetFragment here is only asked to hide()
                    // and is never passed to removeFragmentSafely.
                    currentFragment.hide()
                }
                null -> Unit
                else -> {
                    currentFragment.removeFragmentSafely()
                }
            }
        } else if (fragment::class.java !== currentFragment?.let { currentFragment::class.java }) {
            // Example: if Ride is shown and Ride arrives again, both classes match and nothing is
            // replaced, while Refuel would replace it. An empty container yields null on the right
            // side, so the first fragment is always placed.
            parentFragment.childFragmentManager.replaceFragment(containerId, fragment)
        }
    }

    override fun accept(path: RentPath) {
        when (path) {
            is RentPath.Empty -> {
                // Passing null goes to the close branch, where an open sheet is hidden and other
                // fragments are removed.
                showFragment(null)
            }
            is RentPath.Book -> {
                // Book, Ride and Refuel need no input, so their builders' build() is used.
                showFragment(carBookFromCarsBuilder.build())
            }
            is RentPath.Review -> {
                val builder = carReviewFromCarsBuilder.createFragment(path.params)
                showFragment(builder)
            }
            is RentPath.Ride -> {
                showFragment(carRideFromCarsBuilder.build())
            }
            is RentPath.Refuel -> {
                showFragment(gasStationsFromCarsBuilder.build())
            }
        }
    }
}
