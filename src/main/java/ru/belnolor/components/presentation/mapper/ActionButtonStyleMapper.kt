/*
 * Maps an ActionButtonUiBlockStyle to an ActionButtonStyle. It picks a PrimaryButtonStyle preset,
 * then resolves that preset's colour resources into ColorStateLists. Every list is built against
 * the shared stateSets array, so each colour array must list its six values in the same order as
 * those state specs. The ripple is a single colour taken from one resource for every preset, and
 * both strokes are fully transparent. Resources are resolved again on every mapStyle call, and
 * nothing is cached.
 */
package ru.belnolor.components.presentation.mapper

import android.content.res.ColorStateList

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle.DAY_PRIMARY
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle.INVERT
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle.MINT
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle.NIGHT_DARK
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle.NIGHT_PRIMARY
import ru.belnolor.components.R
import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.domain.ResourceManager

class ActionButtonStyleMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * DAY_PRIMARY and NIGHT_PRIMARY share the primary preset, MINT, NIGHT_DARK and INVERT each
     * have their own, and every other value falls to the secondary preset. For example, MINT gives
     * mintStyle().
     */
    fun mapStyle(uiBlockStyle: ActionButtonUiBlockStyle): ActionButtonStyle =
        when (uiBlockStyle) {
            DAY_PRIMARY,
            NIGHT_PRIMARY,
            -> buildButtonStyle(PrimaryButtonStyle.primaryStyle())
            MINT -> buildButtonStyle(PrimaryButtonStyle.mintStyle())
            NIGHT_DARK -> buildButtonStyle(PrimaryButtonStyle.nightDark())
            INVERT -> buildButtonStyle(PrimaryButtonStyle.invert())
            else -> buildButtonStyle(PrimaryButtonStyle.secondary())
        }

    /**
     * The ActionButtonStyle constructor is called positionally, so argument order must match its
     * parameters exactly. The nulls and the 0.0f fill the slots that the preset does not supply.
     */
    private fun buildButtonStyle(style: PrimaryButtonStyle): ActionButtonStyle {
        // The ripple colour does not depend on the preset, so every mapped style gets the same
        // ripple.
        val rippleColor = resourceManager.getInt(R.color.action_button_ripple)
        val backgroundColor = style.contentBackground.toDrawableColorStateList()
        val backgroundSelectedColor = style.contentBackground.toDrawableColorStateList()
        val rippleColorCsl = ColorStateList.valueOf(rippleColor)
        // Colour int 0 is fully transparent, so this single-colour list paints no visible stroke
        // in any state.
        val strokeColor = ColorStateList.valueOf(0)
        val strokeSelectedColor: ColorStateList = ColorStateList.valueOf(0)
        val labelTextColor = style.titleColor.toColorStateList()
        val infoTextColor = style.subtitleColor.toColorStateList()
        val iconTint = style.iconColor.toColorStateList()
        val loadingAnimation = style.loaderAnimationResId
        return ActionButtonStyle(
            backgroundColor,
            backgroundSelectedColor,
            rippleColorCsl,
            strokeColor,
            strokeSelectedColor,
            null,
            labelTextColor,
            null,
            infoTextColor,
            null,
            iconTint,
            null,
            null,
            null,
            null,
            0.0f,
            loadingAnimation,
        )
    }

    // State sets in the same order as the colors built below
    private val stateSets: Array<IntArray> = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_selected, -android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_selected, android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected),
        intArrayOf(android.R.attr.state_checked),
    )

    /**
     * ColorStateList uses the first state set that matches, so order decides the colour. A
     * disabled button always matches the first set. An enabled, selected, unpressed button matches
     * the second set and gets selectedColor. An enabled, unselected, pressed button matches the
     * fourth set and gets pressedDefaultColor. An enabled, unselected, unpressed button matches
     * the fifth set and gets defaultColor.
     */
    private fun ColorParams.toColorStateList(): ColorStateList {
        val colors = intArrayOf(
            resourceManager.getInt(disabledColor),
            resourceManager.getInt(selectedColor),
            resourceManager.getInt(pressedSelectedColor),
            resourceManager.getInt(pressedDefaultColor),
            resourceManager.getInt(defaultColor),
            resourceManager.getInt(checkedColor),
        )

        // The colors array has to stay the same length as stateSets and in the same order.
        // Otherwise the colours attach to the wrong states.
        return ColorStateList(stateSets, colors)
    }

    /**
     * This works like the ColorParams version, except the sixth slot repeats defaultValue because
     * DrawableParams supplies no separate value for it here.
     */
    private fun DrawableParams.toDrawableColorStateList(): ColorStateList {
        val colors = intArrayOf(
            resourceManager.getInt(disabledValue),
            resourceManager.getInt(selectedValue),
            resourceManager.getInt(pressedSelectedValue),
            resourceManager.getInt(pressedDefaultValue),
            resourceManager.getInt(defaultValue),
            resourceManager.getInt(defaultValue),
        )

        return ColorStateList(stateSets, colors)
    }
}
