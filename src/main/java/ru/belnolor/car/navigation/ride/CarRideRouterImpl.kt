/*
 * Routes each CarRidePath to a navigation action relative to one FragmentHost. Screens inside the
 * ride flow are created directly or by injected builders and handed to replaceFragment on the
 * host. The rent-stop and rent-pause maps start separate activities, and debt payment is handed to
 * DebtsPayFeatureRouter. The Root path shows nothing and clears the host fragment's children
 * instead. Paths that need a Context take it from the host fragment, so they depend on that
 * fragment being attached.
 */
package ru.belnolor.car.navigation.ride

import ru.belnolor.car.navigation.ride.builder.ProlongConfirmationFromCarRideBuilder
import ru.belnolor.car.navigation.ride.builder.ProlongConstructorFromCarRideBuilder
import ru.belnolor.car.navigation.ride.starter.ConditionCameraFromCarRideStarter
import ru.belnolor.car.ui.parking.AddParkingDataFragment
import ru.belnolor.car.ui.rent_pause_map.RentPauseMapActivity
import ru.belnolor.car.ui.rent_stop_map.RentStopMapActivity
import ru.belnolor.car.ui.stop.RentStopFragment
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.debt.navigation.DebtsPayFeatureRouter
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder
import ru.belnolor.util.android.extensions.withContext

class CarRideRouterImpl(
    private val fragmentHost: FragmentHost,
    private val restrictionsFromCarRideBuilder: RestrictionsFragmentBuilder,
    private val conditionCameraFromCarRideStarter: ConditionCameraFromCarRideStarter,
    private val prolongConstructorFromCarRideBuilder: ProlongConstructorFromCarRideBuilder,
    private val prolongConfirmationFromCarRideBuilder: ProlongConfirmationFromCarRideBuilder,
    private val debtsPayFeatureRouter: DebtsPayFeatureRouter,
) : CarRideRouter {

    private fun showAddParkingData(path: CarRidePath.AddParkingData) {
        val fragment = AddParkingDataFragment.newInstance(path.payload)
        fragmentHost.replaceFragment(fragment)
    }

    private fun showProlongConstructor(path: CarRidePath.ConstructorProlong) {
        fragmentHost.replaceFragment(prolongConstructorFromCarRideBuilder.build(path.payload))
    }

    private fun finishWithCamera(path: CarRidePath.Finish) {
        // The camera starter gets its Context through withContext on the host fragment rather than
        // from a stored reference.
        fragmentHost.fragment.withContext { context ->
            conditionCameraFromCarRideStarter.start(context, path.payload)
        }
    }

    private fun payRentDebts(path: CarRidePath.PayRentDebts) {
        // The payload is wrapped as a Pay destination inside DebtsStartParams before the debts
        // router receives it.
        val params = DebtsStartParams(destination = DebtsStartParams.Destination.Pay(path.payload))
        debtsPayFeatureRouter.start(params)
    }

    private fun showProlongConfirmation(path: CarRidePath.ProlongConfirmation) {
        fragmentHost.replaceFragment(prolongConfirmationFromCarRideBuilder.build(path.payload))
    }

    private fun openRentPauseMap(path: CarRidePath.RentPauseMap) {
        // Fragment.context is null when the host fragment is not attached, and in that case the
        // method returns without starting the activity.
        val context = fragmentHost.fragment.context ?: return
        context.startActivity(RentPauseMapActivity.createIntent(context, path.payload))
    }

    /**
     * RentStop carries no payload, so the fragment is created without arguments.
     */
    private fun showRentStop() {
        fragmentHost.replaceFragment(RentStopFragment.create())
    }

    private fun openRentStopMap(path: CarRidePath.RentStopMap) {
        // This uses the same guard as openRentPauseMap, so a detached host fragment means no
        // activity is started.
        val context = fragmentHost.fragment.context ?: return
        context.startActivity(RentStopMapActivity.createIntent(context, path.payload))
    }

    private fun showRestrictions(path: CarRidePath.Restrictions) {
        val fragment = restrictionsFromCarRideBuilder.createFragment(path.payload)
        fragmentHost.replaceFragment(fragment)
    }

    /**
     * This is used for the Root path. Children of type SingleSheetFragment are hidden through
     * their own hide method, and every other child of the host fragment is removed. With no
     * children, nothing happens.
     */
    private fun clearChildFragments() {
        fragmentHost.fragment.childFragmentManager.fragments.forEach { child ->
            if (child is SingleSheetFragment) {
                child.hide()
            } else {
                child.removeFragmentSafely()
            }
        }
    }

    override fun accept(data: CarRidePath) {
        when (data) {
            is CarRidePath.Root -> clearChildFragments()
            is CarRidePath.Restrictions -> showRestrictions(data)
            is CarRidePath.Finish -> finishWithCamera(data)
            is CarRidePath.ConstructorProlong -> showProlongConstructor(data)
            is CarRidePath.ProlongConfirmation -> showProlongConfirmation(data)
            is CarRidePath.RentStop -> showRentStop()
            is CarRidePath.AddParkingData -> showAddParkingData(data)
            is CarRidePath.PayRentDebts -> payRentDebts(data)
            is CarRidePath.RentStopMap -> openRentStopMap(data)
            is CarRidePath.RentPauseMap -> openRentPauseMap(data)
        }
    }
}
