/*
 * Holds the color and shape parameters that Chip40 reads in setData. background becomes the
 * container drawable, while title and icons become color state lists for the label and the icon.
 * The companion offers two presets. Both use fab-radius corners and content_secondary for disabled
 * content, and they differ in fill, enabled content color and border.
 */
package ru.belnolor.design_system.components.chip_40

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.DrawableStroke

/**
 * Represents component [android.view.View] color params.
 *
 * @param background Parameters for parametrizing component [android.view.View]
 * background @see [Chip40Style.createDefault].
 */
@Suppress("MaxLineLength")
data class Chip40Style(
    val background: DrawableParams,
    val title: ColorParams,
    val icons: ColorParams,
) {

    /**
     * Each factory call builds and returns a new Chip40Style instance.
     */
    companion object {

        /**
         * Creates the default [Chip40Style] with rounded corners.
         */
        fun createDefault(): Chip40Style {
            // Passes chip_background and chip_background_secondary as the first two DrawableParams
            // arguments and adds a hairline chip_stroke border. Title and icons are
            // content_primary when enabled and content_secondary when disabled.
            return Chip40Style(
                background = DrawableParams(
                    R.color.chip_background,
                    R.color.chip_background_secondary,
                    stroke = DrawableStroke(Dimens.hairline, R.color.chip_stroke),
                    corners = DrawableCorners(Corner.fabRadius.toFloat()),
                ),
                title = ColorParams(
                    defaultColor = R.color.content_primary,
                    disabledColor = R.color.content_secondary,
                ),
                icons = ColorParams(
                    defaultColor = R.color.content_primary,
                    disabledColor = R.color.content_secondary,
                ),
            )
        }

        /**
         * The style of a chosen chip: the default shape on a dark fill with white title and icons.
         */
        fun selectedStyle(): Chip40Style {
            // Compared with createDefault, no stroke is passed, the fill colors are
            // content_primary and content_secondary, and enabled title and icons turn color_white.
            // Disabled content keeps content_secondary, the same as the default preset.
            return Chip40Style(
                background = DrawableParams(
                    R.color.content_primary,
                    R.color.content_secondary,
                    corners = DrawableCorners(Corner.fabRadius.toFloat()),
                ),
                title = ColorParams(
                    defaultColor = R.color.color_white,
                    disabledColor = R.color.content_secondary,
                ),
                icons = ColorParams(
                    defaultColor = R.color.color_white,
                    disabledColor = R.color.content_secondary,
                ),
            )
        }
    }
}
