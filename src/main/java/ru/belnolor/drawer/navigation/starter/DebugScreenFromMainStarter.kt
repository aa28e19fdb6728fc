/*
 * Contract for opening the debug screen from a given Context.
 */
package ru.belnolor.drawer.navigation.starter

import android.content.Context

interface DebugScreenFromMainStarter {

    fun start(context: Context)
}
