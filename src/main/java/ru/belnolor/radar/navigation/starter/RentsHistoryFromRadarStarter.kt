/*
 * Contract for starting rents history from a Context supplied by the caller.
 */
package ru.belnolor.radar.navigation.starter

import android.content.Context

interface RentsHistoryFromRadarStarter {

    fun start(context: Context)
}
