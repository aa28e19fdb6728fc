package ru.belnolor.design_system

import android.content.Context
import android.content.res.ColorStateList

import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.extensions.getColorOrFallback

internal object ColorBuilder {

    fun buildStateList(context: Context, colorParams: ColorParams): ColorStateList {
        // ColorStateList returns the color of the first state set that matches, so order matters:
        // disabled wins over everything, and plain selected leaves pressed out so that
        // selected+pressed reaches its own entry.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_selected, -android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_selected, android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected)
        )

        // Colors pair with states by index; this array must keep the same length and order as
        // states.
        val colors = intArrayOf(
            colorParams.disabledColor.getColorOrFallback(context),
            colorParams.selectedColor.getColorOrFallback(context),
            colorParams.checkedColor.getColorOrFallback(context),
            colorParams.pressedSelectedColor.getColorOrFallback(context),
            colorParams.pressedDefaultColor.getColorOrFallback(context),
            colorParams.defaultColor.getColorOrFallback(context)
        )

        return ColorStateList(states, colors)
    }
}
