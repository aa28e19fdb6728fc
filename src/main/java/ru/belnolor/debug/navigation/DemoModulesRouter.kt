/*
 * Single hook for opening demo modules, which DebugRouterImpl calls for DebugPath.DemoModules.
 */
package ru.belnolor.debug.navigation

interface DemoModulesRouter {
    fun openDemoModules()
}
