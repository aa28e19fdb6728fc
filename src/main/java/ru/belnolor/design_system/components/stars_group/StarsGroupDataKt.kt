/*
 * Chooses the default star colours: the tablet palette when ConfigurationDs.useNewDimens is set,
 * otherwise the phone palette. Both palettes share the default colour and reuse their selected
 * colour for the pressed state.
 */
@file:JvmName("StarsGroupDataKt")

package ru.belnolor.design_system.components.stars_group

import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams

fun defaultColors(): ColorParams {
    return when {
        ConfigurationDs.useNewDimens -> tabletColors()
        else -> phoneColors()
    }
}

private fun tabletColors() = ColorParams(defaultColor = R.color.stars_default, selectedColor = R.color.stars_selected_tablet, pressedDefaultColor = R.color.stars_selected_tablet)

private fun phoneColors() = ColorParams(defaultColor = R.color.stars_default, selectedColor = R.color.stars_selected_phone, pressedDefaultColor = R.color.stars_selected_phone)
