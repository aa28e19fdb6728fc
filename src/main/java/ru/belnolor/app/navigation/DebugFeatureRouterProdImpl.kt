/*
 * Implements DebugFeatureRouter with both methods left empty, so calls to it have no effect.
 */
package ru.belnolor.app.navigation

import ru.belnolor.debug.navigation.DebugFeatureRouter

class DebugFeatureRouterProdImpl : DebugFeatureRouter {

    override fun run() {
        // do nothing
    }

    override fun openDebugInNewTask() {
        // do nothing
    }
}
