/*
 * Declares how to open the helpdesk screen from a given Context.
 */
package ru.belnolor.support.navigation.starter

import android.content.Context

interface HelpdeskFromSupportStarter {

    fun openHelpdesk(context: Context)
}
