package ru.belnolor.fuel_station.navigation

import ru.belnolor.fuel_station.ui.FuelStationActivity
import ru.belnolor.util.android.domain.ActivityManager

/**
 * Starts the fuel stations screen over the current activity; without one nothing opens.
 */
internal class FuelStationFeatureRouterImpl(
    private val activityManager: ActivityManager,
) : FuelStationFeatureRouter {

    override fun openFuelStation() {
        val activity = activityManager.currentActivity ?: return
        activity.startActivity(FuelStationActivity.createIntent(activity))
    }
}
