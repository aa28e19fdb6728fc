/*
 * Renders a configurable button as a Compose Row whose background, width, height and rounded shape
 * come from the size and style, with an optional left slot (loader, icon or Lottie animation), a
 * centered title and subtitle column, and an optional right slot (counter text or badge). Every
 * background, icon and text color is resolved through toColorState with the current
 * ComponentState, so one style yields different colors per state. A Loading state puts the loader
 * in the left slot and hides the text and the right slot. Clicks are enabled only when a callback
 * is given and the state reports active.
 */
package ru.belnolor.design_system.compose.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.badge_notification.BadgeNotificationCompose
import ru.belnolor.design_system.compose.buttons.size.ButtonSize
import ru.belnolor.design_system.compose.buttons.styles.ButtonBackgroundStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonLoaderStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonStyle
import ru.belnolor.design_system.compose.buttons.styles.ButtonTextStyle
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.getOrDefault
import ru.belnolor.design_system.compose.common.isActive
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.image.LottieAnimation
import ru.belnolor.design_system.compose.mappers.toColorState
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toAnnotatedString

@Composable
private fun LeftConfigurationButton(
    configuration: ButtonUiData.LeftConfiguration,
    size: ButtonSize,
    style: ButtonStyle,
    state: ComponentState = ComponentState.Normal,
) {
    // The first matching branch wins, so a Loading state shows the loader even when the
    // configuration is an Image or Animation. An Image or Animation without content matches
    // nothing and leaves the slot empty.
    when {
        configuration is ButtonUiData.LeftConfiguration.Loader ||
            state == ComponentState.Loading -> ButtonLoader(style.loaderStyle, size)

        configuration is ButtonUiData.LeftConfiguration.Image &&
            configuration.icon.hasContent() -> ButtonIcon(configuration.icon, style.contentStyle, state)

        configuration is ButtonUiData.LeftConfiguration.Animation &&
            configuration.animation.hasContent() -> ButtonAnimation(configuration.animation)
    }
}

@Composable
private fun ButtonAnimation(
    animation: ComponentIcon.Animation,
    modifier: Modifier = Modifier,
) {
    LottieAnimation(animation, modifier)
}

@Composable
private fun ButtonIcon(
    image: ComponentIcon.Image,
    style: ButtonContentStyle,
    state: ComponentState,
    modifier: Modifier = Modifier,
) {
    // The tint follows the component state, and ColorFilter.tint paints that single color over the
    // icon's visible pixels.
    val iconColor = style.iconColor().toColorState(state)
    ComponentIconCompose(
        image,
        null,
        modifier,
        colorFilter = iconColor.let(ColorFilter::tint)
    )
}

/**
 * Unpacks ButtonUiData so other composables can reuse the same background, shape and sizing as
 * ButtonCompose.
 */
@Composable
fun Modifier.applyDefaultButtonModifier(data: ButtonUiData): Modifier =
    applyDefaultButtonModifier(
        size = data.size,
        style = data.style.backgroundStyle,
        contentPadding = data.contentPadding,
        state = data.componentState
    )

/**
 * Order matters: contentPadding comes first, so it lies outside the clipped background and acts as
 * a margin. Width and height are set next, and clip runs before background so the fill follows the
 * rounded corners; swapping them would draw square corners.
 */
@Composable
fun Modifier.applyDefaultButtonModifier(
    size: ButtonSize,
    style: ButtonBackgroundStyle,
    state: ComponentState,
    contentPadding: PaddingValues = PaddingValues(0.dp)
): Modifier = padding(contentPadding)
    .applySizeModifier(size = size)
    .height(size.height)
    .clip(RoundedCornerShape(size = size.backgroundCornerRadius()))
    .background(color = style.color().toColorState(state))

/**
 * Worked cases: a Big button with text only gets 16dp at both ends, a Big button with left and
 * right slots gets 8dp start and 0dp end, and a Medium button without a left slot gets no padding.
 * The right slot adds its own 8dp on each side.
 */
private fun Modifier.buttonContentPadding(
    buttonSize: ButtonSize,
    hasLeftConfiguration: Boolean,
    hasRightConfiguration: Boolean
) = padding(
    start = when {
        hasLeftConfiguration -> 8.dp
        buttonSize == ButtonSize.Big -> 16.dp
        else -> 0.dp
    },
    end = when {
        buttonSize == ButtonSize.Big && !hasRightConfiguration -> 16.dp
        else -> 0.dp
    }
)

/**
 * The first match wins, so an explicit width overrides every per-size rule; a Big button given
 * 200.dp is exactly 200dp wide, not full width. A Medium button is capped only when maxWidth is
 * specified, and a Small button gets a minimum width.
 */
private fun Modifier.applySizeModifier(size: ButtonSize) = when {
    size.width != Dp.Unspecified -> width(size.width)
    size is ButtonSize.Big -> fillMaxWidth()
    size is ButtonSize.Medium && size.maxWidth != Dp.Unspecified -> widthIn(max = size.maxWidth)
    size is ButtonSize.Small -> widthIn(min = size.minWidth)
    else -> wrapContentSize()
}

/**
 * ButtonCompose uses this rather than calling applyDefaultButtonModifier directly; the standard
 * chain is passed to getOrDefault as a lambda.
 */
@Composable
private fun Modifier.defaultButtonModifier(
    size: ButtonSize,
    style: ButtonBackgroundStyle,
    componentState: ComponentState,
    contentPadding: PaddingValues
) = getOrDefault { applyDefaultButtonModifier(size, style, componentState, contentPadding) }

@Composable
private fun RightConfigurationButton(
    configuration: ButtonUiData.RightConfiguration,
    style: ButtonTextStyle,
    contentStyle: ButtonContentStyle,
    state: ComponentState,
    modifier: Modifier = Modifier,
) {
    // A Counter is drawn as one-line text in the counter style and state color, so a blank counter
    // value draws nothing. A Badge is delegated to BadgeNotificationCompose.
    when (configuration) {
        is ButtonUiData.RightConfiguration.Counter -> FormattedButtonText(
            text = configuration.value,
            style = style.counter(),
            modifier = modifier,
            color = contentStyle.counterTextColor().toColorState(state)
        )

        is ButtonUiData.RightConfiguration.Badge -> BadgeNotificationCompose(
            data = configuration.value,
            modifier = modifier
        )
    }
}

/**
 * Plays the style's raw loader resource, inset by the size's loaderPadding.
 */
@Composable
private fun ButtonLoader(
    style: ButtonLoaderStyle,
    size: ButtonSize,
    modifier: Modifier = Modifier,
) = LottieAnimation(
    animation = ComponentIcon.Animation.RawRes(style.animationLoaderRes),
    modifier = modifier.padding(size.loaderPadding)
)

@Composable
private fun FormattedButtonText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Blank text, whether empty or whitespace only, emits no Text at all, so a missing subtitle
    // takes no space in the column. Long text stays on one line and ends in an ellipsis.
    if (text.isNotBlank()) {
        Text(
            modifier = modifier,
            text = text.toAnnotatedString(),
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style
        )
    }
}

private fun invokeIfNotNull(onClick: (() -> Unit)?) {
    if (onClick != null) {
        onClick()
    }
}

@Composable
fun ButtonCompose(
    contentPadding: PaddingValues,
    size: ButtonSize,
    style: ButtonStyle,
    leftConfiguration: ButtonUiData.LeftConfiguration? = null,
    textConfiguration: ButtonUiData.TextConfiguration? = null,
    rightConfiguration: ButtonUiData.RightConfiguration? = null,
    componentState: ComponentState = ComponentState.Normal,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The button is enabled only when onClick is non-null and the state is active; otherwise
    // clickable ignores taps.
    val enableButton = onClick != null && componentState.isActive()
    // The default modifier precedes clickable, so the touch area and its indication match the
    // clipped background. The horizontal padding comes after clickable, so it insets the content
    // while the whole button stays clickable.
    Row(
        modifier = modifier
            .defaultButtonModifier(size, style.backgroundStyle, componentState, contentPadding)
            .clickable(enabled = enableButton) { invokeIfNotNull(onClick) }
            .padding(horizontal = size.horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a left configuration, LeftConfigurationButton itself switches to the loader for
        // Loading; the else branch gives loading buttons without a left slot their loader.
        if (leftConfiguration != null) {
            LeftConfigurationButton(
                configuration = leftConfiguration,
                size = size,
                style = style,
                state = componentState,
            )
        } else if (componentState is ComponentState.Loading) {
            ButtonLoader(style.loaderStyle, size)
        }

        // Text and the right slot are hidden while loading, so a loading button shows only the
        // left loader, which is drawn for that state with or without a left configuration.
        if (textConfiguration != null && componentState !is ComponentState.Loading) {
            // The start and end padding depend on whether the neighboring slots are present, so
            // text is not doubly spaced next to an icon.
            TextConfigurationButton(
                configuration = textConfiguration,
                contentStyle = style.contentStyle,
                textStyle = style.textStyle,
                state = componentState,
                modifier = Modifier.buttonContentPadding(
                    buttonSize = size,
                    hasLeftConfiguration = leftConfiguration != null,
                    hasRightConfiguration = rightConfiguration != null,
                ),
            )
        }

        // Like the text, the right slot is skipped while loading; it gets a fixed 8dp on each
        // side.
        if (rightConfiguration != null && componentState !is ComponentState.Loading) {
            RightConfigurationButton(
                configuration = rightConfiguration,
                style = style.textStyle,
                contentStyle = style.contentStyle,
                state = componentState,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }
    }
}

/**
 * Convenience overload that spreads ButtonUiData into the full signature; the click callback is
 * passed separately and is not part of the data.
 */
@Composable
fun ButtonCompose(
    data: ButtonUiData,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) = ButtonCompose(
    contentPadding = data.contentPadding,
    size = data.size,
    style = data.style,
    leftConfiguration = data.leftConfiguration,
    textConfiguration = data.textConfiguration,
    rightConfiguration = data.rightConfiguration,
    componentState = data.componentState,
    modifier = modifier,
    onClick = onClick
)

@Composable
private fun TextConfigurationButton(
    configuration: ButtonUiData.TextConfiguration,
    contentStyle: ButtonContentStyle,
    textStyle: ButtonTextStyle,
    state: ComponentState,
    modifier: Modifier = Modifier,
) {
    // The title sits above the subtitle, both centered horizontally; either line disappears when
    // its text is blank.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FormattedButtonText(
            text = configuration.title,
            style = textStyle.title(),
            color = contentStyle.titleColor().toColorState(state),
        )
        FormattedButtonText(
            text = configuration.subtitle,
            style = textStyle.subtitle(),
            color = contentStyle.subtitleColor().toColorState(state),
        )
    }
}
