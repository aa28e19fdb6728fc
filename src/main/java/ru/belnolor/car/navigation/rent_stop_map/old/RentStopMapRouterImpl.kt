/*
 * Turns each RentStopMapPath into a navigation action on one FragmentActivity. The accept method
 * dispatches by path type. The map and overlay screens go into the activity's root content
 * container through its support fragment manager. The camera is started through an injected
 * starter, and restrictions fragments come from an injected builder. Exit finishes the activity.
 * Each call acts at once, and the router keeps no state of its own.
 */
package ru.belnolor.car.navigation.rent_stop_map.old

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.car.navigation.rent_stop_map.old.builder.ConditionCameraFromRentStopMapStarter
import ru.belnolor.car.ui.parking.AddParkingDataFragment
import ru.belnolor.car.ui.rent_stop_map.RentStopMapFragment
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.showFragment

class RentStopMapRouterImpl(
    private val activity: FragmentActivity,
    private val restrictionsFromRentStopMapBuilder: RestrictionsFragmentBuilder,
    private val conditionCameraFromRentStopMapStarter: ConditionCameraFromRentStopMapStarter,
) : RentStopMapRouter {

    /**
     * This is the root content view of the activity, and every fragment this router places goes
     * into it.
     */
    private val contentId get() = android.R.id.content

    /**
     * The manager is read from the activity on each access rather than stored, so it always
     * reflects the activity's current manager.
     */
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    private fun showAddParkingData(path: RentStopMapPath.AddParkingData) {
        fragmentManager.addFragment(contentId, AddParkingDataFragment.newInstance(path.payload))
    }

    private fun openCamera(path: RentStopMapPath.Camera) {
        // The activity itself serves as the Context for starting the camera flow.
        conditionCameraFromRentStopMapStarter.start(activity, path.payload)
    }

    /**
     * Uses showFragment instead of addFragment, unlike the overlay screens, because the map is the
     * base screen.
     */
    private fun showMap(params: RentStopMapStartParams) {
        fragmentManager.showFragment(contentId, RentStopMapFragment.newInstance(params))
    }

    private fun showRestrictions(path: RentStopMapPath.Restrictions) {
        val fragment = restrictionsFromRentStopMapBuilder.createFragment(path.payload)
        fragmentManager.addFragment(contentId, fragment)
    }

    override fun accept(data: RentStopMapPath) {
        when (data) {
            is RentStopMapPath.Map -> showMap(data.payload)
            is RentStopMapPath.Restrictions -> showRestrictions(data)
            is RentStopMapPath.Camera -> openCamera(data)
            is RentStopMapPath.AddParkingData -> showAddParkingData(data)
            is RentStopMapPath.Exit -> activity.finish()
        }
    }
}
