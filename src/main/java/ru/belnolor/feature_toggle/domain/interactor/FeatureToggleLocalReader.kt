/*
 * Reads a feature's local override from preferences under its local-name key; a missing key yields
 * null, so callers can tell "unset" from false.
 */
package ru.belnolor.feature_toggle.domain.interactor

import android.content.SharedPreferences

import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.domain.entity.toLocalName

class FeatureToggleLocalReader(private val preferences: SharedPreferences) {

    fun read(feature: FeatureToggle): Boolean? {
        val key = feature.toLocalName()
        return when (preferences.contains(key)) {
            true -> preferences.getBoolean(key, feature.isDefaultEnabled)
            else -> null
        }
    }
}
