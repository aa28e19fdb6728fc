package ru.belnolor.feature_toggle.domain.entity

/**
 * Internal to the module; the extension functions in FeatureKt.kt refer to it.
 */
internal object Suffix {
    const val Api = "_api"
    const val Local = "_local"
}
