package ru.belnolor.feature_toggle

/**
 * Fallback provider whose reader reports every feature as disabled.
 */
internal object DefaultToggleDependencyProvider : ToggleDependencyProvider {
    /**
     * A new reader is returned on every access, and with this provider every toggle reads as
     * disabled, whatever its default.
     */
    override val toggleReader: FeatureToggleReader
        get() = object : FeatureToggleReader {
            override fun read(feature: FeatureToggle): Boolean {
                return false
            }
        }
}
