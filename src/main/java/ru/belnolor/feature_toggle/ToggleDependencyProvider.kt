package ru.belnolor.feature_toggle

/**
 * Feature toggle dependency provider.
 */
interface ToggleDependencyProvider {

    /**
     * Feature toggle reader.
     */
    val toggleReader: FeatureToggleReader
}
