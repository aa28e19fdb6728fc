/*
 * Holds the other features' routers that the subscription info handler uses for payment methods
 * and details.
 */
package ru.belnolor.account_subscriptions.navigation.info

import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.details.navigation.DetailsFeatureRouter

class SubscriptionInfoNavigationHelper(
    val paymentMethodsRouter: PaymentMethodsFeatureRouter,
    val detailsRouter: DetailsFeatureRouter,
)
