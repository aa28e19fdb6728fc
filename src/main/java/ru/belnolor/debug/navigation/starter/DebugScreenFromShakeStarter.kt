package ru.belnolor.debug.navigation.starter

import android.content.Context

/**
 * Opens the debug screen when a shake is detected; the caller supplies the context.
 */
interface DebugScreenFromShakeStarter {

    fun start(context: Context)
}
