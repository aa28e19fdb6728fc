/*
 * Opens the account subscriptions host screen for deeplink callers. It always starts at the main
 * destination, and the caller supplies no params.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsStartParams
import ru.belnolor.account_subscriptions.ui.SubscriptionsHostActivity
import ru.belnolor.deeplink.navigation.starter.AccountSubscriptionsFromDeeplinkStarter

class AccountSubscriptionsStarter : AccountSubscriptionsFromDeeplinkStarter {
    override fun start(context: Context) {
        context.startActivity(SubscriptionsHostActivity.newIntent(context, AccountSubscriptionsStartParams(AccountSubscriptionsStartParams.Destination.Main)))
    }
}
