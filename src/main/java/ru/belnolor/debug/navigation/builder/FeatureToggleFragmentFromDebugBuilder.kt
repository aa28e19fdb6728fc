/*
 * Contract through which the debug feature gets a feature-toggle Fragment.
 */
package ru.belnolor.debug.navigation.builder

import androidx.fragment.app.Fragment

interface FeatureToggleFragmentFromDebugBuilder {

    fun createFragment(): Fragment
}
