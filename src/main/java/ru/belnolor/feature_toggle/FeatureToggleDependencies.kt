/*
 * Global holder of the replaceable provider; reader asks whichever provider is current on every
 * access.
 */
package ru.belnolor.feature_toggle

/**
 * Feature toggle dependencies.
 */
object FeatureToggleDependencies {

    /**
     * Dependency provider.
     */
    var provider: ToggleDependencyProvider = DefaultToggleDependencyProvider

    internal val reader: FeatureToggleReader
        get() = provider.toggleReader
}
