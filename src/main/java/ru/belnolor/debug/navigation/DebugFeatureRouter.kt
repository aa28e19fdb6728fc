/*
 * Two ways to open the debug host screen; DebugFeatureRouterImpl defines how each launches it.
 */
package ru.belnolor.debug.navigation

interface DebugFeatureRouter {
    fun openDebugInNewTask()

    fun run()
}
