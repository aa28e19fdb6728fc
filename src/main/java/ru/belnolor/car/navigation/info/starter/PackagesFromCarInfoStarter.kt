/*
 * Declares a starter that needs only a Context and takes no start parameters.
 */
package ru.belnolor.car.navigation.info.starter

import android.content.Context

interface PackagesFromCarInfoStarter {

    fun start(context: Context)
}
