/*
 * Serializable shape of the face-detector JSON: an optional android object with a frameDelay field
 * that defaults to 500. Read-only getters expose them under other names.
 */
package ru.fendatia.cbr.internal.core.domain

import kotlinx.serialization.Serializable

/**
 * Face detector mobile config; holds the Android part.
 */
@Serializable
internal data class FaceDetectorMobileConfig(
    private val android: Config? = null
) {
    /**
     * The private property names are the JSON keys, so renaming them changes the accepted format.
     */
    @Serializable
    data class Config(
        private val frameDelay: Long = 500L
    ) {
        val frameDelayMillis: Long
            get() = frameDelay
    }

    val androidConfig: Config?
        get() = android
}
