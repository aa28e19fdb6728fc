/*
 * Closed set of destinations the promo code router accepts, each carrying the data its target
 * needs; Root is a singleton without data.
 */
package ru.belnolor.promocode.presentation.router

import ru.belnolor.details.navigation.DetailsStartParams

sealed class PromoCodePath {

    object Root : PromoCodePath()

    data class Activation(val addToStack: Boolean) : PromoCodePath()

    data class Subscription(val code: String) : PromoCodePath()

    data class ModularSheet(val detailsStartParams: DetailsStartParams) : PromoCodePath()

    data class Terms(val url: String) : PromoCodePath()

    data class FaqArticle(val id: String) : PromoCodePath()
}
