/*
 * Pairs a Feature with a nullable local Boolean; null means no local value is held.
 */
package ru.belnolor.feature_toggle.domain.entity

data class FeatureVariant(
    val feature: Feature,
    val localValue: Boolean?
)
