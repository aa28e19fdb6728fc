/*
 * Carries out TransitZonesPath navigation on a FragmentActivity. The accept method switches on the
 * path. For Up it unwinds the fragment back stack or closes the activity. For CarBooking it shows
 * a builder-made booking fragment in the overlay container.
 */
package ru.belnolor.transit.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.transit.navigation.builder.BookingConfirmationFromTransitZonesFragmentBuilder
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popBackStackIfAvailable
import ru.belnolor.util.android.extensions.showFragment

class TransitZonesRouterImpl(
    private val activity: FragmentActivity,
    @IdRes private val overlayContainer: Int,
    private val bookingConfirmationFragmentBuilder: BookingConfirmationFromTransitZonesFragmentBuilder
) : TransitZonesRouter {

    /**
     * Read from the activity on every access instead of being stored.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun accept(path: TransitZonesPath) {
        when (path) {
            TransitZonesPath.Up -> {
                // Up pops a fragment when one is stacked; with none left, finishing the activity
                // closes the screen.
                if (fragmentManager.hasBackStack()) {
                    fragmentManager.popBackStackIfAvailable()
                } else {
                    activity.finish()
                }
            }
            is TransitZonesPath.CarBooking -> {
                fragmentManager.showFragment(
                    overlayContainer,
                    bookingConfirmationFragmentBuilder.createFragment(path.params)
                )
            }
        }
    }
}
