/*
 * Opens features that live outside the Compose graph. Restrictions, address search and add-parking
 * are placed as fragments into the host activity's android.R.id.content through its
 * supportFragmentManager. The condition camera starts through a dedicated starter, and details go
 * through its feature router. ActivityManager.withHostActivity supplies the activity for every
 * call that needs one.
 */
package ru.belnolor.car.navigation.rent_stop_map.compose

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.ui.search.AddressSearchFragment
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.car.navigation.rent_stop_map.old.builder.ConditionCameraFromRentStopMapStarter
import ru.belnolor.car.ui.parking.AddParkingDataFragment
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.replaceFragment

class RentStopMapNavigationHelper(
    private val activityManager: ActivityManager,
    private val restrictionsBuilder: RestrictionsFragmentBuilder,
    private val detailsFeatureRouter: DetailsFeatureRouter,
    private val conditionCameraFromRentStopMapStarter: ConditionCameraFromRentStopMapStarter,
) {

    fun showConditionCamera(params: ConditionFlowCameraStartParams) {
        // The starter needs the host activity, so the call runs inside withHostActivity.
        activityManager.withHostActivity { activity ->
            conditionCameraFromRentStopMapStarter.start(activity, params)
        }
    }

    fun showDetails(params: DetailsStartParams) {
        // No activity is passed here; the details router opens the screen on its own.
        detailsFeatureRouter.showDetailsFragment(params)
    }

    fun showRestrictions(params: RestrictionsStartParams) {
        // Replacing swaps out whatever fragment currently fills the content container, unlike
        // showAddressSearch, which adds.
        activityManager.withHostActivity { activity ->
            activity.supportFragmentManager.replaceFragment(
                android.R.id.content,
                restrictionsBuilder.createFragment(params),
            )
        }
    }

    fun showAddressSearch(params: AddressSearchStartParams) {
        // Adding stacks search on top of the existing content instead of removing it.
        activityManager.withHostActivity { activity ->
            activity.supportFragmentManager.addFragment(
                android.R.id.content,
                AddressSearchFragment.newInstance(params),
            )
        }
    }

    fun showAddParking(params: AddParkingStartParams) {
        // Replaced the same way as restrictions, so it takes over the content container.
        activityManager.withHostActivity { activity ->
            activity.supportFragmentManager.replaceFragment(
                android.R.id.content,
                AddParkingDataFragment.newInstance(params),
            )
        }
    }

}
