/*
 * Names the header background styles; each wraps DrawableParams holding one color resource, which
 * BottomSheetHeader.setData applies to its content and box backgrounds.
 */
package ru.belnolor.design_system.components.bottom_sheet_header

import ru.belnolor.design_system.R
import ru.belnolor.util.android.utils.drawable.DrawableParams

// Стиль заголовка, где можно указать только лишь цвет фона
sealed class BottomSheetHeaderStyle(val params: DrawableParams) {
    object Default : BottomSheetHeaderStyle(
        DrawableParams(defaultValue = R.color.bottom_sheet_header_background)
    )

    object Transparent : BottomSheetHeaderStyle(
        DrawableParams(defaultValue = R.color.bottom_sheet_header_transparent)
    )
}
