/*
 * Defines the fixed close button variants as singletons, each carrying a ready-made Chip32Data.
 * The class is sealed, so a when over the variants is exhaustive.
 */
package ru.belnolor.design_system.components.close_button

import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

sealed class CloseButton(
    val data: Chip32Data
) {

    /**
     * Uses the default chip style, empty text, the drawable as end icon, and is enabled.
     */
    object Grey : CloseButton(
        Chip32Data(
            Chip32Style.defaultStyle(),
            ComponentText(),
            iconEnd = ComponentIcon.Image.Drawable(resId = R.drawable.r),
            enabled = true
        )
    )

    /**
     * Matches Grey except that it uses the stroked chip style.
     */
    object GreyWithStroke : CloseButton(
        Chip32Data(
            Chip32Style.createStroked(),
            ComponentText(),
            iconEnd = ComponentIcon.Image.Drawable(resId = R.drawable.r),
            enabled = true
        )
    )
}
