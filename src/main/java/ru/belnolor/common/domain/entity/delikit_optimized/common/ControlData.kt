/*
 * Models the controls an element can show: an icon taken from a drawable resource or a URL, a
 * switch, or a radio button. Both icon kinds carry a list of colors, each tied to a control state.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.common

import androidx.annotation.DrawableRes

sealed class ControlData {

    /**
     * colorStates is open so that each icon subclass can declare it as its own constructor
     * property.
     */
    sealed class Icon(open val colorStates: List<ControlColorsData>) :
        ControlData() {

        data class Drawable(
            @DrawableRes val resId: Int,
            override val colorStates: List<ControlColorsData>
        ) : Icon(colorStates)

        /**
         * colorStates defaults to an empty list, so a URL icon carries no state colors unless some
         * are given.
         */
        data class Url(
            val url: String,
            override val colorStates: List<ControlColorsData> = listOf()
        ) : Icon(colorStates)
    }

    data class Switch(val isOn: Boolean, val isEnabled: Boolean) : ControlData()

    data class RadioButton(val isSelected: Boolean, val isEnabled: Boolean) : ControlData()
}
