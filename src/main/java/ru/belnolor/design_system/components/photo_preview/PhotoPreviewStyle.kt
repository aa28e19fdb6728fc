/*
 * Describes how a PhotoPreview looks. It holds the frame drawable params that setData applies as a
 * foreground over the photo, and the style of the top-right chip, which PhotoPreviewData uses for
 * its default chip.
 */
package ru.belnolor.design_system.components.photo_preview

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.chip_24.Chip24Style
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.DrawableStroke

data class PhotoPreviewStyle(
    val foreground: DrawableParams,
    val topRightIconStyle: Chip24Style
) {
    companion object {

        /**
         * Read once on first use and shared by every default instance. It is converted to Float
         * for DrawableCorners, while PhotoPreview passes the same Corner.buttonRadius unconverted
         * to its photo rounding.
         */
        private val cornerRadius by lazy { Corner.buttonRadius.toFloat() }

        /**
         * Default look: a tinted foreground with rounded corners and a stroke of
         * Dimens.dimen2 width, plus the default chip style. Each call builds a new instance.
         */
        fun createDefault(): PhotoPreviewStyle {
            return PhotoPreviewStyle(
                foreground = DrawableParams(
                    defaultValue = R.color.photo_preview_foreground,
                    corners = DrawableCorners(cornerRadius),
                    stroke = DrawableStroke(
                        width = Dimens.dimen2,
                        default = R.color.photo_preview_stroke
                    )
                ),
                topRightIconStyle = Chip24Style.defaultStyle()
            )
        }
    }
}
