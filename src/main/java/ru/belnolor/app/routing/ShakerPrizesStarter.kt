/*
 * Opens ChallengeShakerHostActivity for both the drawer and the deeplink routes to shaker prizes,
 * using the activity's parameterless intent factory and the caller's context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.challenge_shaker.ui.ChallengeShakerHostActivity
import ru.belnolor.deeplink.navigation.starter.ShakerPrizesFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.ShakerPrizesFromMainStarter

class ShakerPrizesStarter : ShakerPrizesFromMainStarter, ShakerPrizesFromDeeplinkStarter {

    override fun openShakerPrizes(context: Context) {
        context.startActivity(ChallengeShakerHostActivity.createIntent(context))
    }
}
