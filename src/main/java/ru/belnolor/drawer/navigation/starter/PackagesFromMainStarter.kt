/*
 * Contract with a single start call that needs only a Context.
 */
package ru.belnolor.drawer.navigation.starter

import android.content.Context

interface PackagesFromMainStarter {
    fun start(context: Context)
}
