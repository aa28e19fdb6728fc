/*
 * Closed set of transformation options passed to ImageLoader: parameterless choices are objects,
 * and parameterised ones compare by their values.
 */
package ru.belnolor.util.android.utils.image_loader.transformations

sealed class ImageTransformation {

    object CenterCrop : ImageTransformation()

    object FitCenter : ImageTransformation()

    object CenterInside : ImageTransformation()

    data class RounderCorners(
        val radius: Int
    ) : ImageTransformation()

    data class GranularRounderCorners(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float
    ) : ImageTransformation()

    data class CustomCrop(
        val cropImageConfig: MultiCropImageConfig
    ) : ImageTransformation()

    /**
     * Outside code can only use the angle constructor, and the private setter keeps angle fixed
     * after construction.
     */
    class Rotate protected constructor() : ImageTransformation() {

        var angle = 0
            private set

        constructor(
            angle: Int
        ) : this() {
            this.angle = angle
        }

        /**
         * Equality and hashCode use only angle, so two Rotate(90) instances are equal, as a data
         * class would be.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Rotate) return false
            return angle == other.angle
        }

        override fun hashCode(): Int = angle.hashCode()

        override fun toString(): String = "Rotate(angle=$angle)"
    }
}
