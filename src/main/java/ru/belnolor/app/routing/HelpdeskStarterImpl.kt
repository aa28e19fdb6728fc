/*
 * Opens the helpdesk through HelpdeskHostActivity, either plainly or with write-start parameters
 * handed to its intent factory, and starts it from the caller's context.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.helpdesk.ui.HelpdeskHostActivity
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams

class HelpdeskStarterImpl : HelpdeskStarter {

    override fun openHelpdesk(context: Context) {
        context.startActivity(HelpdeskHostActivity.createIntent(context))
    }

    override fun openHelpdeskWrite(context: Context, params: HelpdeskWriteStartParams) {
        context.startActivity(HelpdeskHostActivity.createIntent(context, params))
    }
}
