/*
 * Starts the packages flow from a deeplink and takes only a Context.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

interface PackagesFromDeeplinkStarter {

    fun start(context: Context)
}
