package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.promocode.ui.PromocodeHostActivity
import ru.belnolor.promocode.ui.PromocodeHostActivity.Companion.StartDestination

internal class PromocodeStarterImpl() : PromocodeStarter {

    /**
     * Opens the promocode host at its default destination.
     */
    override fun start(context: Context) {
        val intent = PromocodeHostActivity.newIntent(context)
        context.startActivity(intent)
    }

    /**
     * Unlike start, this opens the host at the Activate destination.
     */
    override fun restartPromocodeFlow(context: Context) {
        val intent = PromocodeHostActivity.newIntent(context, StartDestination.Activate)
        context.startActivity(intent)
    }
}
