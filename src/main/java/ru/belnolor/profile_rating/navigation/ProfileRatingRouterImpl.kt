/*
 * Turns ProfileRatingPath values into navigation on a fragment host and its activity. For Up,
 * accept pops the host's child back stack when it has entries, otherwise it finishes the activity
 * if it is a ProfileRatingHostActivity, else the host. Exit does the same without trying the pop.
 * The three detail paths build a fragment from their params and pass it to showFragment. Host and
 * activity come from providers called on each access, so every step uses whatever instances they
 * return then.
 */
package ru.belnolor.profile_rating.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.profile_rating.ui.ProfileRatingHostActivity
import ru.belnolor.profile_rating.ui.rating_changes.RatingChangesFragment
import ru.belnolor.profile_rating.ui.rating_details.RatingDetailsFragment
import ru.belnolor.profile_rating.ui.widget_details.RatingWidgetDetailsFragment
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popFragment

internal class ProfileRatingRouterImpl(
    private val hostProvider: () -> FragmentHost,
    private val activityProvider: () -> FragmentActivity
) : ProfileRatingRouter {

    private val host: FragmentHost
        get() = hostProvider()

    private val activity: FragmentActivity
        get() = activityProvider()

    /**
     * Null while the host fragment is not added or is being removed, so its child manager is not
     * touched then.
     */
    private val childFragmentManagerOrNull: FragmentManager?
        get() = host.fragment
            .takeIf { it.isAdded && !it.isRemoving }
            ?.childFragmentManager

    override fun accept(path: ProfileRatingPath) {
        when (path) {
            is ProfileRatingPath.Up -> {
                val manager = childFragmentManagerOrNull
                if (manager != null && manager.hasBackStack()) {
                    manager.popFragment()
                } else if (activity is ProfileRatingHostActivity) {
                    activity.finish()
                } else {
                    host.finish()
                }
            }

            is ProfileRatingPath.Exit -> {
                if (activity is ProfileRatingHostActivity) {
                    activity.finish()
                } else {
                    host.finish()
                }
            }

            is ProfileRatingPath.RatingDetails -> {
                val fragment = RatingDetailsFragment.create(path.params)
                showFragment(fragment)
            }

            is ProfileRatingPath.RatingChanges -> {
                val fragment = RatingChangesFragment.newInstance(path.params)
                showFragment(fragment)
            }

            is ProfileRatingPath.RatingWidgetDetails -> {
                val fragment = RatingWidgetDetailsFragment.newInstance(path.params)
                showFragment(fragment)
            }
        }
    }

    private fun showFragment(fragment: Fragment?) {
        val bottomSheetFragment = childFragmentManagerOrNull?.findFragmentById(host.containerId)

        // A null fragment hides a SingleSheetFragment in the container and leaves other content
        // alone.
        if (fragment == null) {
            when (bottomSheetFragment) {
                is SingleSheetFragment -> bottomSheetFragment.hide()
            }
        } else {
            // Replaces only when the class differs from the container's current fragment, so
            // repeating the shown path does nothing.
            if (fragment.javaClass != bottomSheetFragment?.javaClass) {
                host.replaceFragment(fragment)
            }
        }
    }
}
