package ru.belnolor.feature_toggle

/**
 * Feature toggle reader.
 */
interface FeatureToggleReader {

    /**
     * Read [feature] enabled.
     */
    fun read(feature: FeatureToggle): Boolean
}
