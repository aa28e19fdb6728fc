/*
 * A toggle's state: plain False or True, NotSet carrying a fallback default, or FromApi carrying a
 * received value.
 */
package ru.belnolor.feature_toggle.domain.entity

sealed class FeatureState {
    object False : FeatureState()
    data class NotSet(val default: Boolean) : FeatureState()

    object True : FeatureState()
    data class FromApi(val value: Boolean) : FeatureState()
}
