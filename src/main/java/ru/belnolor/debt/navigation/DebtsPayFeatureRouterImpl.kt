/*
 * Starts DebtsPayHostActivity from whichever activity ActivityManager reports as current, with an
 * intent built from the params.
 */
package ru.belnolor.debt.navigation

import ru.belnolor.debt.ui.DebtsPayHostActivity
import ru.belnolor.util.android.domain.ActivityManager

internal class DebtsPayFeatureRouterImpl internal constructor(
    private val activityManager: ActivityManager
) : DebtsPayFeatureRouter {

    override fun start(params: DebtsStartParams) {
        // With no current activity the start does nothing and raises no error.
        val activity = activityManager.currentActivity ?: return
        activity.startActivity(DebtsPayHostActivity.createIntent(activity, params))
    }
}
