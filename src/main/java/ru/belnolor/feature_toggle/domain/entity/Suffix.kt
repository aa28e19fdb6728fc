package ru.belnolor.feature_toggle.domain.entity

/**
 * Private to this file; the extension functions in FeatureKt.kt refer to it.
 */
private object Suffix {
    const val Api = "_api"
    const val Local = "_local"
}
