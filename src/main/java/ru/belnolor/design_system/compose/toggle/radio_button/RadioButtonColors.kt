/*
 * Holds the four radio button colors for enabled or disabled and selected or unselected state.
 * Instances come only from companion factories that read the current color tokens inside
 * composition. Equality, hashing and string form are hand-written over all four colors, so two
 * instances built from the same tokens compare equal.
 */
package ru.belnolor.design_system.compose.toggle.radio_button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ru.belnolor.design_system.compose.theme.colorToken

/**
 * The constructor is private, so default() and inversed() are the only ways to create instances.
 */
class RadioButtonColors private constructor(
    val enableSelected: Color,
    val enableUnselected: Color,
    val disableSelected: Color,
    val disableUnselected: Color,
) {
    companion object {

        @Composable
        fun default() = with(colorToken().radio.background) {
            RadioButtonColors(
                enableSelected = color1,
                enableUnselected = color2,
                disableSelected = color2,
                disableUnselected = color2,
            )
        }

        @Composable
        fun inversed() = with(colorToken().radio.background) {
            RadioButtonColors(
                enableSelected = colorToken().radio.dot.color,
                enableUnselected = color2,
                disableSelected = color2,
                disableUnselected = color2,
            )
        }
    }

    /**
     * Compares exactly the four fields that hashCode combines, so equal instances always produce
     * equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RadioButtonColors) return false

        if (enableSelected != other.enableSelected) return false
        if (enableUnselected != other.enableUnselected) return false
        if (disableUnselected != other.disableUnselected) return false
        if (disableSelected != other.disableSelected) return false

        return true
    }

    /**
     * Folds the four colors with the usual multiplier of 31, in declaration order.
     */
    override fun hashCode(): Int {
        var result = enableSelected.hashCode()
        result = 31 * result + enableUnselected.hashCode()
        result = 31 * result + disableSelected.hashCode()
        result = 31 * result + disableUnselected.hashCode()
        return result
    }

    override fun toString(): String {
        return "RadioButtonColors(enableSelected=$enableSelected, " +
            "enableUnselected=$enableUnselected, " +
            "disableSelected=$disableSelected, " +
            "disableUnselected=$disableUnselected)"
    }
}
