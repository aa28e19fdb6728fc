/*
 * Gives the debug navigation the demo modules screen, returning a new DemoModulesFragment on every
 * request.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.debug.navigation.builder.DemoModulesFromDebugBuilder
import ru.belnolor.demo_modules.ui.DemoModulesFragment

class DemoModulesBuilder : DemoModulesFromDebugBuilder {
    override fun createFragment(): Fragment {
        return DemoModulesFragment.newInstance()
    }
}
