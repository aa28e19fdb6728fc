/*
 * Shows the details screen as a fragment inside the calling activity rather than as a new
 * activity. It serves both car rent and actions callers.
 */
package ru.belnolor.app.routing

import androidx.fragment.app.FragmentActivity
import ru.belnolor.app.builders.DetailsBuilder
import ru.belnolor.car.navigation.rent.starter.DetailsFromCarRentStarter
import ru.belnolor.components.navigation.actions.DetailsFromActionsStarter
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.util.android.extensions.showFragment

class DetailsStarter(private val detailsBuilder: DetailsBuilder) :
    DetailsFromCarRentStarter,
    DetailsFromActionsStarter {
    override fun startDetails(activity: FragmentActivity, params: DetailsStartParams) {
        // android.R.id.content is the activity's root content container, so the fragment built
        // from params goes into the root content view.
        activity.supportFragmentManager.showFragment(
            android.R.id.content,
            detailsBuilder.buildDetails(params)
        )
    }
}
