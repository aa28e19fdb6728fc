/*
 * Opens the helpdesk, or its write screen configured by HelpdeskWriteStartParams, from a deeplink.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams

interface HelpdeskFromDeeplinkStarter {

    fun openHelpdesk(context: Context)

    fun openHelpdeskWrite(context: Context, params: HelpdeskWriteStartParams)
}
