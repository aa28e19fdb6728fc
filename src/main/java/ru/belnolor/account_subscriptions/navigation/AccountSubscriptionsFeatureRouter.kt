/*
 * Declares the entry point that callers use to open the subscriptions screens with start
 * parameters.
 */
package ru.belnolor.account_subscriptions.navigation

interface AccountSubscriptionsFeatureRouter {
    /**
     * Открыть подписки
     *
     */
    fun open(params: AccountSubscriptionsStartParams)
}
