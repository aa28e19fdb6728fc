package ru.belnolor.account_subscriptions.ui.info.promocode

import java.io.Serializable

/**
 * The promo code whose subscription the screen shows and activates.
 */
data class PromoCodeSubscriptionStartParams(
    val promoCode: String
) : Serializable
