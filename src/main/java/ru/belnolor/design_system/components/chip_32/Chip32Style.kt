/*
 * Defines the colors and background shape of Chip32 and offers three preset styles through
 * companion factory functions. Every preset uses the same content colors for title and icons, with
 * a default and a disabled shade. The presets differ only in their background drawable parameters:
 * fill colors per state, corner radius and an optional stroke. Chip32.setData turns background
 * into a drawable and title and icons into color state lists, so the disabled values here apply
 * when the chip is disabled.
 */
package ru.belnolor.design_system.components.chip_32

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.DrawableStroke

/**
 * icons is applied to both the start badge and the end icon.
 */
public data class Chip32Style(
    val background: DrawableParams,
    val title: ColorParams,
    val icons: ColorParams,
) {
    public companion object {
        /**
         * Filled chip with distinct default, disabled and pressed backgrounds and chip-radius
         * corners.
         */
        public fun defaultStyle(): Chip32Style {
            return Chip32Style(
                background = DrawableParams(
                    defaultValue = R.color.component_chip_32_background_default,
                    disabledValue = R.color.component_chip_32_background_disabled,
                    pressedDefaultValue = R.color.component_chip_32_background_pressed,
                    corners = DrawableCorners(Corner.chipRadius.toFloat())
                ),
                title = ColorParams(
                    defaultColor = R.color.component_chip_32_content_default,
                    disabledColor = R.color.component_chip_32_content_disabled
                ),
                icons = ColorParams(
                    defaultColor = R.color.component_chip_32_content_default,
                    disabledColor = R.color.component_chip_32_content_disabled
                )
            )
        }

        public fun createSubtle(): Chip32Style {
            // Uses the subtle color for both the default and disabled background, so a disabled
            // subtle chip changes only its content colors; pressed still uses the shared pressed
            // color.
            return Chip32Style(
                background = DrawableParams(
                    defaultValue = R.color.component_chip_32_background_subtle,
                    disabledValue = R.color.component_chip_32_background_subtle,
                    pressedDefaultValue = R.color.component_chip_32_background_pressed,
                    corners = DrawableCorners(Corner.chipRadius.toFloat())
                ),
                title = ColorParams(
                    defaultColor = R.color.component_chip_32_content_default,
                    disabledColor = R.color.component_chip_32_content_disabled
                ),
                icons = ColorParams(
                    defaultColor = R.color.component_chip_32_content_default,
                    disabledColor = R.color.component_chip_32_content_disabled
                )
            )
        }

        public fun createStroked(): Chip32Style {
            // Outlined variant: the fill comes from the shared resources module, corners use
            // fabRadius instead of chipRadius, and a hairline stroke keeps the same color when
            // disabled.
            return Chip32Style(
                background = DrawableParams(
                    defaultValue = ru.belnolor.deli_resources.R.color.background_default,
                    disabledValue = R.color.component_chip_32_background_disabled,
                    pressedDefaultValue = R.color.component_chip_32_background_pressed,
                    corners = DrawableCorners(Corner.fabRadius.toFloat()),
                    stroke = DrawableStroke(
                        width = Dimens.hairline,
                        default = ru.belnolor.deli_resources.R.color.stroke_default,
                        disabled = ru.belnolor.deli_resources.R.color.stroke_default,
                    )
                ),
                title = ColorParams(
                    defaultColor = R.color.component_chip_32_content_default,
                    disabledColor = R.color.component_chip_32_content_disabled
                ),
                icons = ColorParams(
                    defaultColor = R.color.component_chip_32_content_default,
                    disabledColor = R.color.component_chip_32_content_disabled
                )
            )
        }
    }
}
