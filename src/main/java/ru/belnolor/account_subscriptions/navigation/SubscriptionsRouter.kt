/*
 * Fixes the generic Router to SubscriptionsPath, the type its accept method takes.
 */
package ru.belnolor.account_subscriptions.navigation

import ru.belnolor.core.navigation.Router

interface SubscriptionsRouter : Router<SubscriptionsPath>
