package ru.belnolor.design_system.compose.text_input

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.radiusToken
import ru.belnolor.design_system.compose.theme.textToken

sealed interface InputFieldStyle {

    /**
     * Overrides only background, text, placeholder and cursor colors; left icon, hint and border
     * use the interface defaults.
     */
    data object Flying : InputFieldStyle {

        @Composable
        override fun backgroundColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().input.background.elevated.primary,
        )

        @Composable
        override fun textColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.primary.base,
            loadingColor = colorToken().text.secondary.muted,
            errorColor = colorToken().text.secondary.muted,
        )

        @Composable
        override fun placeholderColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.secondary.muted,
        )

        @Composable
        override fun cursorColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().input.cursor.primary,
        )

        @Composable
        override fun textStyle(): TextStyle = textToken().body.regular.large

        @Composable
        override fun cornerShape(): RoundedCornerShape = radiusToken().medium.run {
            RoundedCornerShape(this)
        }
    }

    @Composable
    fun backgroundColor(): InputFieldColors

    /**
     * Shared default: disabled fields get the disabled icon color, every other state the primary
     * icon color.
     */
    @Composable
    fun leftIconColor(): InputFieldColors = InputFieldColors(
        defaultColor = colorToken().icon.primary,
        disabledColor = colorToken().icon.disabled,
    )

    @Composable
    fun textColor(): InputFieldColors

    /**
     * Defaults to all Color.Unspecified, so a style without a hint or border override supplies no
     * color of its own.
     */
    @Composable
    fun hintColor(): InputFieldColors = InputFieldColors()

    @Composable
    fun placeholderColor(): InputFieldColors

    @Composable
    fun cursorColor(): InputFieldColors

    @Composable
    fun borderColor(): InputFieldColors = InputFieldColors()

    @Composable
    fun textStyle(): TextStyle

    @Composable
    fun cornerShape(): RoundedCornerShape

    data object StandardInputFieldStyle : InputFieldStyle {

        @Composable
        override fun backgroundColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().input.background.primary,
            disabledColor = colorToken().input.background.disabled,
        )

        @Composable
        override fun textColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.primary.base,
        )

        /**
         * Only the Error state turns the hint negative; all other states stay muted.
         */
        @Composable
        override fun hintColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.secondary.muted,
            errorColor = colorToken().text.negative.base,
        )

        @Composable
        override fun placeholderColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.secondary.muted,
        )

        @Composable
        override fun cursorColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().input.cursor.primary,
        )

        /**
         * Only errorColor is set, so every non-error state resolves to Color.Unspecified and only
         * errors get a border color from this style.
         */
        @Composable
        override fun borderColor(): InputFieldColors = InputFieldColors(
            errorColor = colorToken().input.border.error,
        )

        @Composable
        override fun textStyle(): TextStyle = textToken().body.regular.medium

        @Composable
        override fun cornerShape(): RoundedCornerShape = Shape.roundCornerSmall
    }
}
