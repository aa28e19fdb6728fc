package ru.belnolor.debug.navigation.starter

import android.content.Context

/**
 * Opens the debug screen when a shake is detected; the caller supplies the context.
 */
interface DebugScreenFromShakeStarter {

    fun start(context: Context)

    /** Opens it from a context outside an activity (the application's): in a new task. */
    fun startAsNewTask(context: Context)
}
