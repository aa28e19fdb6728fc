/*
 * Defines the visual styles of input fields as composable lookups that read theme tokens for
 * colors, text style and corner shape, so they can only be called during composition. Each color
 * lookup returns an InputFieldColors set, and callers resolve it for the current state with
 * colorFor. There are two styles, Flying and StandardInputFieldStyle. Both inherit the left-icon
 * colors, and Flying also inherits the default hint and border colors.
 */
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
     * Flying sets only default colors, except for text: Loading and Error switch to the secondary
     * text color, while every other state keeps the primary one.
     */
    data object Flying : InputFieldStyle {

        @Composable
        override fun backgroundColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().input.background.flying.color,
        )

        @Composable
        override fun textColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.primary.color1,
            loadingColor = colorToken().text.secondary.color1,
            errorColor = colorToken().text.secondary.color1,
        )

        @Composable
        override fun placeholderColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.secondary.color1,
        )

        @Composable
        override fun cursorColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().input.cursor.color,
        )

        @Composable
        override fun textStyle(): TextStyle = textToken().body.large.regularStyle

        /**
         * run passes the medium radius token to RoundedCornerShape as its receiver, so all four
         * corners get the same rounding.
         */
        @Composable
        override fun cornerShape(): RoundedCornerShape = radiusToken().radiusMedium.run {
            RoundedCornerShape(this)
        }
    }

    @Composable
    fun backgroundColor(): InputFieldColors

    /**
     * Shared by both styles: icons use the first icon color in every state except Disabled, which
     * takes the fourth.
     */
    @Composable
    fun leftIconColor(): InputFieldColors = InputFieldColors(
        defaultColor = colorToken().icon.color1,
        disabledColor = colorToken().icon.color4,
    )

    @Composable
    fun textColor(): InputFieldColors

    /**
     * With no arguments every state resolves to Color.Unspecified, and Flying keeps this for
     * hints.
     */
    @Composable
    fun hintColor(): InputFieldColors = InputFieldColors()

    @Composable
    fun placeholderColor(): InputFieldColors

    @Composable
    fun cursorColor(): InputFieldColors

    /**
     * Also Color.Unspecified for every state by default, and Flying keeps this for borders.
     */
    @Composable
    fun borderColor(): InputFieldColors = InputFieldColors()

    @Composable
    fun textStyle(): TextStyle

    @Composable
    fun cornerShape(): RoundedCornerShape

    data object StandardInputFieldStyle : InputFieldStyle {

        @Composable
        override fun backgroundColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().input.background.color1,
            disabledColor = colorToken().input.background.color2,
        )

        @Composable
        override fun textColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.primary.color1,
        )

        @Composable
        override fun hintColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.secondary.color1,
            errorColor = colorToken().text.system.color1,
        )

        @Composable
        override fun placeholderColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().text.secondary.color1,
        )

        @Composable
        override fun cursorColor(): InputFieldColors = InputFieldColors(
            defaultColor = colorToken().input.cursor.color,
        )

        /**
         * Only Error gets a border color. The default color stays Unspecified, so colorFor returns
         * Color.Unspecified for the other six states.
         */
        @Composable
        override fun borderColor(): InputFieldColors = InputFieldColors(
            errorColor = colorToken().input.border.color1,
        )

        @Composable
        override fun textStyle(): TextStyle = textToken().body.large.regularCompactStyle

        @Composable
        override fun cornerShape(): RoundedCornerShape = Shape.roundCornerSmall
    }
}
