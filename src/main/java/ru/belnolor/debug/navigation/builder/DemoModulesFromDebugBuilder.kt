/*
 * Supplies the debug feature with a Fragment for demo modules.
 */
package ru.belnolor.debug.navigation.builder

import androidx.fragment.app.Fragment

interface DemoModulesFromDebugBuilder {
    fun createFragment(): Fragment
}
