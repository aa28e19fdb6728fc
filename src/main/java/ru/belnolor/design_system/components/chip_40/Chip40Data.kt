/*
 * Immutable input for Chip40.setData. The style gives colors and shape, the title and optional
 * icon give the content, and enabled drives the disabled look. A non-null Counter adds a badge
 * whose default background is a content_secondary rectangle rounded to the chip radius.
 */
package ru.belnolor.design_system.components.chip_40

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

data class Chip40Data(
    val style: Chip40Style,
    val title: ComponentText,
    val counter: Counter? = null,
    val icon: ComponentIcon.Image? = null,
    val enabled: Boolean = true
) {

    /**
     * @param background counter background, a rounded rectangle by default.
     */
    data class Counter(
        val value: ComponentText,
        val background: DrawableParams = DrawableParams(
            R.color.content_secondary,
            corners = DrawableCorners(
                Corner.chipRadius.toFloat()
            ),
        ),
    )
}
