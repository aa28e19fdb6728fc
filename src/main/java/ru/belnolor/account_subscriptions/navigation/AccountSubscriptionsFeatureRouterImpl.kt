/*
 * Opens the subscriptions flow by starting SubscriptionsHostActivity. Its intent is built from the
 * given start parameters on the host activity handed over by the activity manager.
 */
package ru.belnolor.account_subscriptions.navigation

import androidx.appcompat.app.AppCompatActivity
import ru.belnolor.account_subscriptions.ui.SubscriptionsHostActivity
import ru.belnolor.util.android.domain.ActivityManager

class AccountSubscriptionsFeatureRouterImpl(
    private val activityManager: ActivityManager
) : AccountSubscriptionsFeatureRouter {

    override fun open(params: AccountSubscriptionsStartParams) {
        // The lambda receives the AppCompatActivity, which serves both as the intent context and
        // as the component that starts the new activity.
        activityManager.withHostActivity { launchSubscriptionsHost(params, it) }
    }

    private fun launchSubscriptionsHost(
        params: AccountSubscriptionsStartParams,
        activity: AppCompatActivity
    ) {
        activity.startActivity(SubscriptionsHostActivity.newIntent(activity, params))
    }
}
