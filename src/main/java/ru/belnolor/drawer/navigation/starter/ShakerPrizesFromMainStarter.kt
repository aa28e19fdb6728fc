/*
 * Contract whose openShakerPrizes call needs only a Context to act from.
 */
package ru.belnolor.drawer.navigation.starter

import android.content.Context

interface ShakerPrizesFromMainStarter {
    fun openShakerPrizes(context: Context)
}
