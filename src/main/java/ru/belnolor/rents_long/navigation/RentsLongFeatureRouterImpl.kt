/*
 * Opens the feature's host activity on top of whichever activity is current, and passes the
 * requested start type in the intent.
 */
package ru.belnolor.rents_long.navigation

import ru.belnolor.rents_long.ui.RentsLongHostActivity
import ru.belnolor.rents_long_api.navigation.RentsLongFeatureRouter
import ru.belnolor.rents_long_api.navigation.RentsLongStartType
import ru.belnolor.util.android.domain.ActivityManager

class RentsLongFeatureRouterImpl(private val activityManager: ActivityManager) : RentsLongFeatureRouter {

    override fun navigate(startType: RentsLongStartType) {
        // If there is no current activity, the call returns and no screen opens.
        val activity = activityManager.currentActivity ?: return
        activity.startActivity(RentsLongHostActivity.createIntent(activity, startType))
    }
}
