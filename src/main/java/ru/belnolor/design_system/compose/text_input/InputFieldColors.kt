/*
 * Holds one color for each input-field state. Each state color falls back to the default color,
 * and the default falls back to Color.Unspecified, so InputFieldColors() holds seven unspecified
 * colors. Equality, hashing and the text form are written by hand over all seven fields.
 */
package ru.belnolor.design_system.compose.text_input

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * All seven fields are read-only vals fixed at construction, which fits the Compose immutability
 * marker. For example, InputFieldColors(defaultColor = a, errorColor = b) leaves the focused,
 * in-progress, filled, disabled and loading colors equal to a.
 */
@Immutable
class InputFieldColors(
    val defaultColor: Color = Color.Unspecified,
    val focusedColor: Color = defaultColor,
    val inProgressColor: Color = defaultColor,
    val filledColor: Color = defaultColor,
    val disabledColor: Color = defaultColor,
    val loadingColor: Color = defaultColor,
    val errorColor: Color = defaultColor,
) {

    /**
     * Two instances are equal only when all seven colors match, checked in declaration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputFieldColors) return false

        if (defaultColor != other.defaultColor) return false
        if (focusedColor != other.focusedColor) return false
        if (inProgressColor != other.inProgressColor) return false
        if (filledColor != other.filledColor) return false
        if (disabledColor != other.disabledColor) return false
        if (loadingColor != other.loadingColor) return false
        if (errorColor != other.errorColor) return false

        return true
    }

    /**
     * Folds the same seven fields that equals compares, using the multiplier 31, so equal
     * instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = defaultColor.hashCode()
        result = 31 * result + focusedColor.hashCode()
        result = 31 * result + inProgressColor.hashCode()
        result = 31 * result + filledColor.hashCode()
        result = 31 * result + disabledColor.hashCode()
        result = 31 * result + loadingColor.hashCode()
        result = 31 * result + errorColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "InputFieldColors(" +
            "default=$defaultColor, " +
            "focused=$focusedColor, " +
            "inProgress=$inProgressColor, " +
            "filled=$filledColor, " +
            "disabled=$disabledColor, " +
            "loading=$loadingColor, " +
            "error=$errorColor" +
            ")"
    }
}
