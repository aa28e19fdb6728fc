/*
 * A closed set of image transformations for the loader: rotation by an angle, uniform or
 * per-corner rounding, and fit-center, center-inside or center-crop scaling, so a when over it can
 * be exhaustive.
 */
package ru.belnolor.util.android.utils.image_loader

sealed class ImageTransformation {
    data class Rotate(val angle: Int) : ImageTransformation()
    data class GranularRounderCorners(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float
    ) : ImageTransformation()

    data class RounderCorners(val radius: Int) : ImageTransformation()
    object FitCenter : ImageTransformation()
    object CenterInside : ImageTransformation()
    object CenterCrop : ImageTransformation()
}
