/*
 * Implements DemoModulesRouter with an empty openDemoModules, so calling it does nothing.
 */
package ru.belnolor.app.navigation

import ru.belnolor.debug.navigation.DemoModulesRouter

class DemoModulesRouterProdImpl : DemoModulesRouter {

    override fun openDemoModules() {
        // do nothing.
    }
}
