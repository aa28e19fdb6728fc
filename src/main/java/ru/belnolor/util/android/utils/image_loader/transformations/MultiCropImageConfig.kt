/*
 * Fixed set of crop anchors, each a pair of fractions that MultiCropGlideTransformation multiplies
 * by the overflow: 0 keeps the left or top edge, 0.5 centers, and 1 keeps the right or bottom
 * edge. The private constructor limits instances to the nine objects below.
 */
package ru.belnolor.util.android.utils.image_loader.transformations

sealed class MultiCropImageConfig private constructor(
    val xPercentage: Float,
    val yPercentage: Float
) {

    private companion object {
        const val FULL_X = 1f
        const val NO_X = 0f
        const val CENTER_X = 0.5f

        const val FULL_Y = 1f
        const val NO_Y = 0f
        const val CENTER_Y = 0.5f
    }

    object CenterCrop : MultiCropImageConfig(CENTER_X, CENTER_Y)

    object CenterStartCrop : MultiCropImageConfig(NO_X, CENTER_Y)

    object CenterEndCrop : MultiCropImageConfig(FULL_X, CENTER_Y)

    object TopCrop : MultiCropImageConfig(CENTER_X, NO_Y)

    object TopStartCrop : MultiCropImageConfig(NO_X, NO_Y)

    object TopEndCrop : MultiCropImageConfig(FULL_X, NO_Y)

    object BottomCrop : MultiCropImageConfig(CENTER_X, FULL_Y)

    object BottomStartCrop : MultiCropImageConfig(NO_X, FULL_Y)

    object BottomEndCrop : MultiCropImageConfig(FULL_X, FULL_Y)
}
