/*
 * Opens the cars selling host screen from the activity that the activity manager reports as
 * current, putting the start params into the launch intent.
 */
package ru.belnolor.cars_selling.navigation

import ru.belnolor.cars_selling.ui.CarsSellingHostActivity
import ru.belnolor.cars_selling_api.navigation.CarsSellingRouter
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.util.android.domain.ActivityManager

class CarsSellingRouterImpl(
    private val activityManager: ActivityManager,
) : CarsSellingRouter {

    override fun open(params: CarSellingStartParams) {
        // With no current activity the call does nothing and gives no signal back.
        val activity = activityManager.currentActivity ?: return
        activity.startActivity(CarsSellingHostActivity.createIntent(activity, params))
    }
}
