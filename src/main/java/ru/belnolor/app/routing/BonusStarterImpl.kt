/*
 * Routes bonus entry points into two other features. start opens the wallet in its BONUS type
 * through the wallet router. openBonusScreen builds a promo code intent for the Activate
 * destination and starts it.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.promocode.domain.navigation.PromoCodeFeatureRouter
import ru.belnolor.promocode.domain.navigation.StartDestination
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.navigation.WalletFeatureRouter
import ru.belnolor.wallet.navigation.WalletStartParams

class BonusStarterImpl(
    private val walletRouter: WalletFeatureRouter,
    private val promoCodeFeatureRouter: PromoCodeFeatureRouter
) : BonusStarter {

    /**
     * The wallet router launches the screen itself, so no intent is handled here.
     */
    override fun start(context: Context) {
        val destination = WalletStartParams(WalletType.BONUS)
        walletRouter.startWallet(context, destination)
    }

    /**
     * Unlike start, this method starts the intent itself from the caller's context.
     */
    override fun openBonusScreen(context: Context) {
        val destination = StartDestination.Activate
        val intent = promoCodeFeatureRouter.buildIntent(context, destination)
        context.startActivity(intent)
    }
}
