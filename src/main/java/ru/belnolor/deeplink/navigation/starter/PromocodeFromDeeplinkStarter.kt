/*
 * Contract for starting, or restarting, a promocode flow from a Context.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

interface PromocodeFromDeeplinkStarter {

    fun start(context: Context)

    fun restartPromocodeFlow(context: Context)

}
