/*
 * Defines the two fixed looks of the 32 button. Each look bundles a background drawable spec with
 * sheet-radius corners, title colors for the default and disabled states, and a raw resource id
 * for its loader animation.
 */
package ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

internal sealed class Button32Style(
    val background: DrawableParams,
    val title: ColorParams,
    val loaderAnimationResId: Int,
) {

    /**
     * Uses the inverse of White's colors: R.color.d is the background and R.color.b the title,
     * with the roles swapped in White. Both selected and pressed use R.color.A.
     */
    data object Black : Button32Style(
        background = DrawableParams(
            defaultValue = R.color.d,
            disabledValue = R.color.l,
            selectedValue = R.color.A,
            pressedDefaultValue = R.color.A,
            corners = DrawableCorners(Corner.sheetRadius),
        ),
        title = ColorParams(
            defaultColor = R.color.b,
            disabledColor = R.color.i,
        ),
        loaderAnimationResId = R.raw.c,
    )

    /**
     * Unlike Black, it sets no selected color, and its pressed background reuses the disabled
     * color R.color.l.
     */
    data object White : Button32Style(
        background = DrawableParams(
            defaultValue = R.color.b,
            disabledValue = R.color.l,
            pressedDefaultValue = R.color.l,
            corners = DrawableCorners(Corner.sheetRadius),
        ),
        title = ColorParams(
            defaultColor = R.color.d,
            disabledColor = R.color.i,
        ),
        loaderAnimationResId = R.raw.a,
    )
}
