package ru.belnolor.feature_toggle

/**
 * Feature toggle writer.
 */
interface FeatureToggleWriter {

    /**
     * Write [feature] and [enabled]; null removes the stored value.
     */
    fun writeNullable(feature: FeatureToggle, enabled: Boolean?)

    /**
     * Write [feature] and [enabled].
     */
    fun write(feature: FeatureToggle, enabled: Boolean)
}
