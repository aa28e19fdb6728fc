/*
 * Bundles three outcomes of a detection check: a frame hit, a size verdict and an aspect-ratio
 * pass.
 */
package ru.fendatia.cbr.internal.camera.photo.presentation.document

data class CheckDetectionResult(
    val frameHit: Boolean,
    val sizeCheck: SizeCheckResult,
    val aspectRatio: Boolean,
) {
    enum class SizeCheckResult {
        SMALL, OK, BIG,
    }

    companion object {
        /**
         * Starting value: both booleans false and size SMALL.
         */
        fun defaultResult() = CheckDetectionResult(
            false,
            SizeCheckResult.SMALL,
            false,
        )
    }
}
