/*
 * Groups the colors, corner radius and optional checked-state shadow that a chip is drawn with,
 * either as one fixed preset or as a caller-built variant. Colors are ColorParams bundles of
 * resource ids per state, and the shared defaults live in the companion object, which both
 * variants read from.
 */
package ru.belnolor.design_system.compose.chip

import androidx.compose.ui.unit.Dp
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.common.shadow.ShadowComposeUiData
import ru.belnolor.design_system.compose.theme.Round
import ru.belnolor.design_system.data.ColorParams

sealed class ChipComposeStyle(
    open val startIconColor: ColorParams?,
    open val endIconColor: ColorParams?,
    open val titleColor: ColorParams,
    open val subtitleColor: ColorParams,
    open val backgroundColor: ColorParams,
    open val cornerRadius: Dp,
    open val checkedShadowData: ShadowComposeUiData?
) {

    /**
     * The standard look: default colors, medium rounding from Round and no shadow when checked.
     */
    data object Main : ChipComposeStyle(
        startIconColor = DefaultColorParams.defaultIconColor,
        endIconColor = DefaultColorParams.defaultIconColor,
        titleColor = DefaultColorParams.defaultTitleColor,
        subtitleColor = DefaultColorParams.defaultSubtitleColor,
        backgroundColor = DefaultColorParams.defaultBackgroundColor,
        cornerRadius = Round.radiusMedium,
        checkedShadowData = null
    )

    /**
     * Every parameter defaults to the same value Main uses, so a caller overrides only what
     * differs; the icon colors may also be set to null.
     */
    data class Custom(
        override val startIconColor: ColorParams? = DefaultColorParams.defaultIconColor,
        override val endIconColor: ColorParams? = DefaultColorParams.defaultIconColor,
        override val titleColor: ColorParams = DefaultColorParams.defaultTitleColor,
        override val subtitleColor: ColorParams = DefaultColorParams.defaultSubtitleColor,
        override val backgroundColor: ColorParams = DefaultColorParams.defaultBackgroundColor,
        override val cornerRadius: Dp = Round.radiusMedium,
        override val checkedShadowData: ShadowComposeUiData? = null
    ) : ChipComposeStyle(
        startIconColor,
        endIconColor,
        titleColor,
        subtitleColor,
        backgroundColor,
        cornerRadius,
        checkedShadowData
    )

    /**
     * Default ColorParams shared by Main and by Custom's parameter defaults; the icon and title
     * defaults are built from the same three resources.
     */
    companion object DefaultColorParams {

        val defaultBackgroundColor = ColorParams(
            defaultColor = R.color.c,
            disabledColor = R.color.l,
            checkedColor = R.color.f
        )

        val defaultIconColor = ColorParams(
            defaultColor = R.color.d,
            disabledColor = R.color.i,
            checkedColor = R.color.b
        )

        /**
         * Only the default-state color is set here, unlike the other defaults, which also set
         * disabled and checked colors.
         */
        val defaultSubtitleColor = ColorParams(
            defaultColor = R.color.i
        )

        val defaultTitleColor = ColorParams(
            defaultColor = R.color.d,
            disabledColor = R.color.i,
            checkedColor = R.color.b
        )
    }

}
