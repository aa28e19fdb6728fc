/*
 * Describes inverted-background buttons as immutable value objects that a renderer reads through
 * the ButtonUiData contract. The sealed base fixes one ButtonStyle for every variant, so callers
 * choose only size, content, state, padding and action. Each of the four nested variants derives
 * its ButtonSize and which configuration slots are filled, then passes its own constructor values
 * up unchanged. No variant sets a right configuration, so it stays null throughout.
 */
package ru.belnolor.design_system.compose.buttons.invert

import androidx.compose.ui.unit.dp
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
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
import ru.belnolor.design_system.data.ComponentIcon

/**
 * The protected constructor means instances come only from the nested variants. The style built
 * here is shared by all of them, so changing it restyles every inverted button at once.
 */
@Immutable
sealed class InvertButtonUiData protected constructor(
    override val size: ButtonSize,
    override val leftConfiguration: ButtonUiData.LeftConfiguration? = null,
    override val textConfiguration: ButtonUiData.TextConfiguration? = null,
    override val rightConfiguration: ButtonUiData.RightConfiguration? = null,
    override val componentState: ComponentState = ComponentState.Normal,
    override val contentPadding: PaddingValues = PaddingValues(0.dp),
    override val uiAction: UiAction? = null,
) : ButtonUiData(
    size = size,
    style = ButtonStyle(
        textStyle = ButtonTextStyle.Medium,
        contentStyle = ButtonContentStyle.Secondary,
        loaderStyle = ButtonLoaderStyle.Secondary,
        backgroundStyle = ButtonBackgroundStyle.Invert,
    ),
    leftConfiguration = leftConfiguration,
    textConfiguration = textConfiguration,
    rightConfiguration = rightConfiguration,
    componentState = componentState,
    contentPadding = contentPadding,
    uiAction = uiAction,
) {

    /**
     * Small picks its size from whether text is present. A null textConfiguration gives
     * ButtonSize.Small, and any non-null text gives ButtonSize.Small.WithText, so adding a label
     * switches the size without a separate variant.
     */
    @Immutable
    data class Small(
        override val leftConfiguration: LeftConfiguration? = null,
        override val textConfiguration: TextConfiguration? = null,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null,
    ) : InvertButtonUiData(
        size = if (textConfiguration != null) ButtonSize.Small.WithText else ButtonSize.Small,
        leftConfiguration = leftConfiguration,
        textConfiguration = textConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    )

    /**
     * Unlike Small, Medium always uses ButtonSize.Medium whether or not text is given.
     */
    @Immutable
    data class Medium(
        override val leftConfiguration: LeftConfiguration? = null,
        override val textConfiguration: TextConfiguration? = null,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null,
    ) : InvertButtonUiData(
        size = ButtonSize.Medium,
        leftConfiguration = leftConfiguration,
        textConfiguration = textConfiguration,
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    )

    /**
     * This is an icon-only button. The image becomes the left configuration, text stays null and
     * the size is always ButtonSize.Small. As a data class, its equality compares the image,
     * state, padding and action.
     */
    @Immutable
    data class Icon(
        val image: ComponentIcon.Image,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null,
    ) : InvertButtonUiData(
        size = ButtonSize.Small,
        leftConfiguration = LeftConfiguration.Image(image),
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    )

    /**
     * This works like Icon but takes a drawable resource id, which is wrapped as
     * ComponentIcon.Image.Drawable. Two instances with the same id and the same other fields are
     * equal.
     */
    @Immutable
    data class IconRes(
        @DrawableRes
        val imageResId: Int,
        override val componentState: ComponentState = ComponentState.Normal,
        override val contentPadding: PaddingValues = PaddingValues(0.dp),
        override val uiAction: UiAction? = null,
    ) : InvertButtonUiData(
        size = ButtonSize.Small,
        leftConfiguration = LeftConfiguration.Image(ComponentIcon.Image.Drawable(imageResId)),
        componentState = componentState,
        contentPadding = contentPadding,
        uiAction = uiAction,
    )
}
