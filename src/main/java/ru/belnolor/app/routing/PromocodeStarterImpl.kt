/*
 * Opens the promocode host activity at one of two start destinations, chosen by which contract
 * method is called. No state is held between calls.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.promocode.ui.PromocodeHostActivity
import ru.belnolor.promocode.domain.navigation.StartDestination

internal class PromocodeStarterImpl() : PromocodeStarter {

    /**
     * The default entry, which startPromocode also reuses.
     */
    override fun start(context: Context) {
        val intent = PromocodeHostActivity.createIntent(context, StartDestination.Share)
        context.startActivity(intent)
    }

    /**
     * Restarting the flow opens at Activate rather than Share.
     */
    override fun restartPromocodeFlow(context: Context) {
        val intent = PromocodeHostActivity.createIntent(context, StartDestination.Activate)
        context.startActivity(intent)
    }

    /** Registration opens the host the same way as the main screen. */
    override fun startPromocode(context: Context) = start(context)
}
