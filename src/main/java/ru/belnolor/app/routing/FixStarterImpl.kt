/*
 * Opens the fix address selection activity from the caller's context, passing the start parameters
 * unchanged into its intent.
 */
package ru.belnolor.app.routing

import android.content.Context

import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.ui.FixAddressSelectActivity

class FixStarterImpl : FixStarter {

    override fun start(context: Context, params: FixAddressSelectStartParams) {
        val intent = FixAddressSelectActivity.createIntent(context, params)
        context.startActivity(intent)
    }
}
