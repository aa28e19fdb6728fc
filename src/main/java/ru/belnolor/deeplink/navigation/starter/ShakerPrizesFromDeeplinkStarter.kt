/*
 * Opens the shaker prizes screen from a deeplink, given a Context.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

interface ShakerPrizesFromDeeplinkStarter {

    fun openShakerPrizes(context: Context)
}
