/*
 * Turns each RentStopMapPath into a screen change inside one FragmentActivity. The map screen goes
 * into container R.id.f0 through replaceFragment. The restrictions and parking-data screens go
 * into that same container through addFragment. The camera path hands off to the injected starter,
 * and Exit finishes the activity. The restrictions fragment comes from an injected builder, so
 * this router touches that feature only through its start params.
 */
package ru.belnolor.car.navigation.rent_stop_map

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.car.R
import ru.belnolor.car.navigation.rent_stop_map.builder.ConditionCameraFromRentStopMapStarter
import ru.belnolor.car.navigation.rent_stop_map.builder.RestrictionsFromRentStopMapBuilder
import ru.belnolor.car.ui.parking.AddParkingDataFragment
import ru.belnolor.car.ui.rent_stop_map.RentStopMapFragment
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.replaceFragment

internal class RentStopMapRouterImpl(
    private val activity: FragmentActivity,
    private val restrictionsBuilder: RestrictionsFromRentStopMapBuilder,
    private val conditionCameraStarter: ConditionCameraFromRentStopMapStarter
) : RentStopMapRouter {

    /**
     * A getter runs on every access, so each navigation uses the activity's current
     * supportFragmentManager rather than one captured when the router was built.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * Each path variant maps to exactly one handler. Exit needs no handler and finishes the
     * activity directly, which ends every screen hosted here.
     */
    override fun accept(path: RentStopMapPath) {
        when (path) {
            is RentStopMapPath.Map -> showMap(path.params)
            is RentStopMapPath.Restrictions -> showRestrictions(path)
            is RentStopMapPath.Camera -> openCamera(path)
            is RentStopMapPath.AddParkingData -> showAddParkingData(path)
            is RentStopMapPath.Exit -> activity.finish()
        }
    }

    /**
     * This is the only path that uses replaceFragment, so it is the one that swaps out what
     * R.id.f0 currently holds.
     */
    private fun showMap(params: RentStopMapStartParams) {
        fragmentManager.replaceFragment(
            id = R.id.f0,
            fragment = RentStopMapFragment.newInstance(params)
        )
    }

    /**
     * The fragment itself is built by the injected builder. This router only chooses the container
     * and that it is added.
     */
    private fun showRestrictions(path: RentStopMapPath.Restrictions) {
        fragmentManager.addFragment(
            id = R.id.f0,
            fragment = restrictionsBuilder.buildRestrictions(path.params)
        )
    }

    /**
     * No fragment transaction happens here. The activity is passed as the Context, and the starter
     * decides how the camera flow is shown.
     */
    private fun openCamera(path: RentStopMapPath.Camera) {
        conditionCameraStarter.startConditionCamera(
            context = activity,
            params = path.params
        )
    }

    /**
     * This uses the same container and addFragment call as restrictions. It passes the path's data
     * as the fragment's params.
     */
    private fun showAddParkingData(path: RentStopMapPath.AddParkingData) {
        fragmentManager.addFragment(
            id = R.id.f0,
            fragment = AddParkingDataFragment.newInstance(
                params = path.data
            )
        )
    }
}
