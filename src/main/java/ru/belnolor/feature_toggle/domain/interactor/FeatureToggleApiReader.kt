/*
 * Reads a feature's value stored under its API-named key, returning null when the key is absent so
 * callers can tell "not stored" from false.
 */
package ru.belnolor.feature_toggle.domain.interactor

import android.content.SharedPreferences

import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.domain.entity.toApiName

class FeatureToggleApiReader(private val preferences: SharedPreferences) {

    fun read(feature: FeatureToggle): Boolean? {
        val key = feature.toApiName()
        return when (preferences.contains(key)) {
            true -> preferences.getBoolean(key, feature.isDefaultEnabled)
            else -> null
        }
    }
}
