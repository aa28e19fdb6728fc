/*
 * A sealed set of drawable, spacing and size settings that dot views read, in which the active
 * sizes default to the inactive ones.
 */
package ru.belnolor.design_system.components.dots_indicator

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

/**
 * Параметры, требуемые каждому DotView
 */
sealed class DotsViewStyle(
    val drawable: DrawableParams,
    val spacing: Int,
    val inactiveWidth: ComponentWidthMode.Exact,
    val inactiveHeight: ComponentHeightMode.Exact,
    val activeWidth: ComponentWidthMode.Exact = inactiveWidth,
    private val activeHeight: ComponentHeightMode.Exact = inactiveHeight,
) {

    /**
     * Dots are dimen5 wide and high and spaced by dimen5. Only the active width differs, widening
     * to dimen24, while the active height falls back to the inactive one.
     */
    object ShiftIndicator : DotsViewStyle(
        DrawableParams(
            R.color.m,
            corners = DrawableCorners(Corner.innerRadius.toFloat()),
        ),
        Dimens.dimen5,
        ComponentWidthMode.Exact(Dimens.dimen5),
        ComponentHeightMode.Exact(Dimens.dimen5),
        ComponentWidthMode.Exact(Dimens.dimen24),
    )
}
