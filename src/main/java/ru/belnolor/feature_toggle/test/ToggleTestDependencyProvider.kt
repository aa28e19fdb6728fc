package ru.belnolor.feature_toggle.test

import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.ToggleDependencyProvider

class ToggleTestDependencyProvider : ToggleDependencyProvider {

    val toggles: MutableMap<FeatureToggle, Boolean>
        get() = lateToggles

    override val toggleReader: FeatureToggleReader
        get() = object : FeatureToggleReader {
            // Any feature absent from the map reads as disabled rather than failing the lookup.
            override fun read(feature: FeatureToggle): Boolean = toggles[feature] ?: false
        }

    /**
     * Starts empty; a test puts in the features it needs on or off.
     */
    private val lateToggles: MutableMap<FeatureToggle, Boolean> = mutableMapOf()

}
