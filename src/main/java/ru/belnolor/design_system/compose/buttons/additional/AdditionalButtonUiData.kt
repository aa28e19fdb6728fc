/*
 * Describes UI data for the additional button family: a sealed base fixes the button style, and
 * subclasses fix the size. The base passes its constructor arguments through to ButtonUiData and
 * supplies one ButtonStyle with medium text, the primary loader, the additional background and a
 * content style built in the private companion. That content style takes each state's color from a
 * different stock content style. Big pins the size and gives every other field a default.
 */
package ru.belnolor.design_system.compose.buttons.additional

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.size.ButtonSize
import ru.belnolor.design_system.compose.buttons.styles.ButtonBackgroundStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonLoaderStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonTextStyle
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.mappers.colorParams

/**
 * The style is built inside the super call, so callers cannot pass their own style. Only the size,
 * configurations, state, padding and action vary per instance.
 */
@Immutable
sealed class AdditionalButtonUiData(
    override val size: ButtonSize,
    override val leftConfiguration: ButtonUiData.LeftConfiguration?,
    override val textConfiguration: ButtonUiData.TextConfiguration?,
    override val componentState: ComponentState,
    override val contentPadding: PaddingValues,
    override val uiAction: UiAction?
) : ButtonUiData(
    size = size,
    style = ButtonStyle(
        contentStyle = additionalContentStyle,
        textStyle = ButtonTextStyle.Medium,
        loaderStyle = ButtonLoaderStyle.Primary,
        backgroundStyle = ButtonBackgroundStyle.Additional
    ),
    leftConfiguration = leftConfiguration,
    textConfiguration = textConfiguration,
    componentState = componentState,
    contentPadding = contentPadding,
    uiAction = uiAction
) {

    /**
     * Holds the source styles that are read in the superclass constructor call. As a companion, it
     * is initialized before any instance is built.
     */
    private companion object {

        val invertContentStyle = ButtonContentStyle.Invert
        val primaryContentStyle = ButtonContentStyle.Primary
        val disabledContentStyle = ButtonContentStyle.Disabled
        /**
         * This refers to the same object as primaryContentStyle, so the pressed default color and
         * the selected color come from one style.
         */
        val defaultPrimaryContentStyle = primaryContentStyle

        /**
         * Each override follows one mapping: the default color comes from Invert, disabled from
         * Disabled, selected from Primary, and pressed default from the Primary alias. Only
         * defaultColor is read from each source, so the disabled color is the Disabled style's
         * normal color, not its disabled entry.
         */
        val additionalContentStyle = object : ButtonContentStyle.Custom {

            @Composable
            override fun titleColor() = colorParams(
                defaultColor = invertContentStyle.titleColor().defaultColor,
                disabledColor = disabledContentStyle.titleColor().defaultColor,
                selectedColor = primaryContentStyle.titleColor().defaultColor,
                pressedDefaultColor = defaultPrimaryContentStyle.titleColor().defaultColor
            )

            @Composable
            override fun subtitleColor() = colorParams(
                defaultColor = invertContentStyle.subtitleColor().defaultColor,
                disabledColor = disabledContentStyle.subtitleColor().defaultColor,
                selectedColor = primaryContentStyle.subtitleColor().defaultColor,
                pressedDefaultColor = defaultPrimaryContentStyle.subtitleColor().defaultColor
            )

            @Composable
            override fun iconColor() = colorParams(
                defaultColor = invertContentStyle.iconColor().defaultColor,
                disabledColor = disabledContentStyle.iconColor().defaultColor,
                selectedColor = primaryContentStyle.iconColor().defaultColor,
                pressedDefaultColor = defaultPrimaryContentStyle.iconColor().defaultColor
            )

            // Counter text uses the same four-state mapping as the title, subtitle and icon.
            @Composable
            override fun counterTextColor() = colorParams(
                defaultColor = invertContentStyle.counterTextColor().defaultColor,
                disabledColor = disabledContentStyle.counterTextColor().defaultColor,
                selectedColor = primaryContentStyle.counterTextColor().defaultColor,
                pressedDefaultColor = defaultPrimaryContentStyle.counterTextColor().defaultColor
            )
        }
    }

    /**
     * Size is fixed to ButtonSize.Big. With all defaults there is no left or text configuration,
     * the state is Normal, padding is zero and there is no action.
     */
    @Immutable
    data class Big(
        override val leftConfiguration: ButtonUiData.LeftConfiguration? = null,
        override val textConfiguration: ButtonUiData.TextConfiguration? = null,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null
    ) : AdditionalButtonUiData(
        size = ButtonSize.Big,
        leftConfiguration = leftConfiguration,
        textConfiguration = textConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction
    )
}
