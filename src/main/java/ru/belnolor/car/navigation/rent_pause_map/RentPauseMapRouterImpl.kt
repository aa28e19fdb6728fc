/*
 * Turns each RentPauseMapPath into a screen change. accept dispatches on the path type: the map,
 * restrictions and add-parking screens all target container R.id.h of the activity's fragment
 * manager, and Exit finishes the host activity. The restrictions fragment comes from the injected
 * builder, while the other two come from their fragments' own factory methods.
 */
package ru.belnolor.car.navigation.rent_pause_map

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.car.R
import ru.belnolor.car.ui.parking.AddParkingDataFragment
import ru.belnolor.car.ui.rent_pause_map.RentPauseMapFragment
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.extensions.replaceFragmentWithMutation

class RentPauseMapRouterImpl(
	private val activity: FragmentActivity,
	private val restrictionsFromRentPauseMapBuilder: RestrictionsFragmentBuilder
) : RentPauseMapRouter {

	/**
	 * Looked up on the activity at each access instead of being stored.
	 */
	private val fragmentManager: FragmentManager
		get() = activity.supportFragmentManager

	private fun showMap(params: RentPauseMapStartParams) {
		// Unlike the other screens, the map goes through replaceFragmentWithMutation.
		fragmentManager.replaceFragmentWithMutation(
			containerId = R.id.h,
			fragment = RentPauseMapFragment.createFragment(params),
		)
	}

	private fun showRestrictions(path: RentPauseMapPath.Restrictions) {
		fragmentManager.replaceFragment(R.id.h, restrictionsFromRentPauseMapBuilder.createFragment(path.params))
	}

	private fun showAddParkingData(path: RentPauseMapPath.AddParkingData) {
		fragmentManager.replaceFragment(R.id.h, AddParkingDataFragment.newInstance(path.data))
	}

	/**
	 * Exit only finishes the activity, and no fragment transaction runs for it.
	 */
	override fun accept(path: RentPauseMapPath) {
		when (path) {
			is RentPauseMapPath.Map -> showMap(path.params)
			is RentPauseMapPath.Restrictions -> showRestrictions(path)
			is RentPauseMapPath.AddParkingData -> showAddParkingData(path)
			is RentPauseMapPath.Exit -> activity.finish()
		}
	}
}
