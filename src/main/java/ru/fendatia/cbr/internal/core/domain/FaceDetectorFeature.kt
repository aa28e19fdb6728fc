/*
 * Builds a snapshot of face-detector settings from feature flags. fromFeatureFlags reads the ML
 * Kit and TensorFlow switches first. Then, if the badPhotoDetectorConfig flag has a value, it
 * decodes that value as FaceDetectorMobileConfig JSON to take the Android frame delay.
 */
package ru.fendatia.cbr.internal.core.domain

import ru.fendatia.cbr.internal.core.common.createJson
import ru.fendatia.cbr.internal.ff.FeatureFlags
import ru.fendatia.cbr.internal.log.LogManager
import ru.fendatia.cbr.internal.log.logError

/** Snapshot of FaceDetector FF. */
internal data class FaceDetectorFeature(
    val mlKit: Boolean = false,
    val tensorFlow: Boolean = false,
    val frameDelay: Long = 500L
) {

    companion object {

        fun fromFeatureFlags(): FaceDetectorFeature {
            val mlKitEnabled = FeatureFlags.faceDetectorMlKit().isEnabled()
            val tensorFlowEnabled = FeatureFlags.faceDetectorTensorFlow().isEnabled()

            val baseFeature = FaceDetectorFeature(mlKitEnabled, tensorFlowEnabled)

            // A null flag value returns the snapshot with the 500 ms default delay.
            val faceDetectorConfigJson = FeatureFlags.badPhotoDetectorConfig().value() ?: return baseFeature

            return try {
                val json = createJson()

                val faceDetectorConfig = json.decodeFromString<FaceDetectorMobileConfig>(faceDetectorConfigJson)
                // A missing android object falls back here to 500, and a missing frameDelay key
                // inside it defaults to 500 in Config.
                val frameDelay = faceDetectorConfig.androidConfig?.frameDelayMillis ?: 500L

                baseFeature.copy(
                    frameDelay = frameDelay
                )
            } catch (t: Throwable) {
                // Any decode error is logged, and the switches read above are still returned with
                // the default delay.
                LogManager.logError("FaceDetectorFeature", "Failed to parse badPhotoDetectorConfig FF", t)
                baseFeature
            }
        }

    }

}
