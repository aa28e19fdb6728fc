/*
 * Holds the color a component uses in each interaction state. Any color not passed falls back to
 * defaultColor, except pressedSelectedColor, which falls back to selectedColor. For example,
 * ComposeColorParams(defaultColor = Red, selectedColor = Blue) gives Blue for pressedSelectedColor
 * and Red for the other five. Equality and hashing compare the resolved values, so two separately
 * built instances with the same colors are treated as the same.
 */
package ru.belnolor.design_system.compose.mappers

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Marks the class as unchanging, so Compose can skip recomposing readers when an equal instance is
 * passed again.
 */
@Immutable
class ComposeColorParams(
    val defaultColor: Color = Color.Unspecified,
    val disabledColor: Color = defaultColor,
    val selectedColor: Color = defaultColor,
    val checkedColor: Color = defaultColor,
    val pressedDefaultColor: Color = defaultColor,
    val pressedSelectedColor: Color = selectedColor,
    val loadingColor: Color = defaultColor,
) {
    /**
     * Compares all seven colors, so instances built with different arguments but equal resulting
     * colors are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposeColorParams) return false

        if (defaultColor != other.defaultColor) return false
        if (disabledColor != other.disabledColor) return false
        if (selectedColor != other.selectedColor) return false
        if (checkedColor != other.checkedColor) return false
        if (pressedDefaultColor != other.pressedDefaultColor) return false
        if (pressedSelectedColor != other.pressedSelectedColor) return false
        if (loadingColor != other.loadingColor) return false

        return true
    }

    /**
     * Hashes the same seven fields that equals compares, which keeps equal instances at the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = defaultColor.hashCode()
        result = 31 * result + disabledColor.hashCode()
        result = 31 * result + selectedColor.hashCode()
        result = 31 * result + checkedColor.hashCode()
        result = 31 * result + pressedDefaultColor.hashCode()
        result = 31 * result + pressedSelectedColor.hashCode()
        result = 31 * result + loadingColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "ComposeColorParams(" +
                "default=$defaultColor, " +
                "disabled=$disabledColor, " +
                "selected=$selectedColor, " +
                "checked=$checkedColor, " +
                "pressedDefault=$pressedDefaultColor, " +
                "pressedSelected=$pressedSelectedColor, " +
                "loading=$loadingColor)"
    }
}
