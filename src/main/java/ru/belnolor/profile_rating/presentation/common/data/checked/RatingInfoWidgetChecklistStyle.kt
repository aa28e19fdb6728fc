/*
 * Fixes the two looks of a rating info checklist item, each pairing a design-system text color
 * with a drawable icon. Callers pick Checked or Unchecked and read textColor and icon from that
 * object.
 */
package ru.belnolor.profile_rating.presentation.common.data.checked

import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon

internal sealed class RatingInfoWidgetChecklistStyle(
    val textColor: ColorParams,
    val icon: ComponentIcon.Image
) {

    object Checked : RatingInfoWidgetChecklistStyle(
        textColor = ColorParams(
            defaultColor = R.color.n
        ),
        icon = ComponentIcon.Image.Drawable(
            resId = R.drawable.A
        )
    )

    object Unchecked : RatingInfoWidgetChecklistStyle(
        textColor = ColorParams(
            defaultColor = R.color.u
        ),
        icon = ComponentIcon.Image.Drawable(
            resId = R.drawable.B
        )
    )
}
