/*
 * A lambda can implement it to build an Intent that opens the promo feature at the given
 * destination.
 */
package ru.belnolor.promocode.domain.navigation

import android.content.Context
import android.content.Intent

fun interface PromoCodeFeatureRouter {
    fun buildIntent(
        context: Context,
        startDestination: StartDestination,
    ): Intent
}
