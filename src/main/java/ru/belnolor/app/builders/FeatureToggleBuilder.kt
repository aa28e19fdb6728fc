/*
 * Supplies the debug navigation with the feature toggle screen, creating a new
 * FeatureToggleFragment on every createFragment call.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.debug.navigation.builder.FeatureToggleFragmentFromDebugBuilder
import ru.belnolor.feature_toggle.ui.FeatureToggleFragment

class FeatureToggleBuilder : FeatureToggleFragmentFromDebugBuilder {
    override fun createFragment(): Fragment {
        return FeatureToggleFragment.newInstance()
    }
}
