/*
 * Lets deeplink handling open account subscriptions from a given Context.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

interface AccountSubscriptionsFromDeeplinkStarter {

    fun start(context: Context)
}
