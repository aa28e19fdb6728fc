/*
 * Serves as the promo code feature's entry point by building the intent for PromocodeHostActivity
 * with the requested start destination; it does not start the activity itself.
 */
package ru.belnolor.promocode.presentation.router

import android.content.Context
import android.content.Intent
import ru.belnolor.promocode.domain.navigation.PromoCodeFeatureRouter
import ru.belnolor.promocode.domain.navigation.StartDestination
import ru.belnolor.promocode.ui.PromocodeHostActivity

class PromoCodeFeatureRouterImpl : PromoCodeFeatureRouter {

    override fun buildIntent(context: Context, startDestination: StartDestination): Intent =
        PromocodeHostActivity.createIntent(context, startDestination)
}
