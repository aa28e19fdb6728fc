/*
 * Starts the insurance host activity from the current activity with the given start params, and
 * does nothing when there is no current activity.
 */
package ru.belnolor.insurance.navigation

import ru.belnolor.insurance.ui.InsuranceHostActivity
import ru.belnolor.util.android.domain.ActivityManager

internal class InsuranceFeatureRouterImpl(
    private val activityManager: ActivityManager,
) : InsuranceFeatureRouter {

    override fun route(params: InsuranceStartParams) {
        val topActivity = activityManager.currentActivity ?: return
        val intent = InsuranceHostActivity.createIntent(topActivity, params)
        topActivity.startActivity(intent)
    }
}
