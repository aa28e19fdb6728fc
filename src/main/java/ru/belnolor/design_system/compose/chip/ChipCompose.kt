/*
 * Renders a chip: a rounded, colored row that holds an icon, text, or icon-text-icon content,
 * styled by size, style and component state. Chip unpacks its UI data into ChipWithStyle, which
 * builds the row modifier and passes it to ChipBackground, then picks the content by configuration
 * variant. ChipBackground wraps the row in a box that gets a shadow in the checked state. The row
 * is clickable only when a handler exists and the state is active. Icon, title and subtitle colors
 * all come from the style, resolved for the current state.
 */
package ru.belnolor.design_system.compose.chip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.getOrDefault
import ru.belnolor.design_system.compose.common.isActive
import ru.belnolor.design_system.compose.common.shadow.coloredShadow
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.mappers.toColorState
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon

@Composable
public fun Chip(
    data: ChipComposeUiData,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The configuration, size, style and state all come from data. Leaving onClick null gives a
    // chip that never reacts to taps.
    ChipWithStyle(
        data = data.configurationData,
        modifier = modifier,
        size = data.size,
        style = data.style,
        state = data.componentState,
        onClick = onClick,
    )
}

@Composable
public fun ChipWithStyle(
    data: ChipConfigurationData,
    modifier: Modifier = Modifier,
    size: ChipComposeSize = ChipComposeSize.Big,
    style: ChipComposeStyle = ChipComposeStyle.Main,
    state: ComponentState = ComponentState.Normal,
    onClick: (() -> Unit)? = null,
) {
    ChipBackground(
        modifier = modifier.defaultChipModifier(
            size = size,
            style = style,
            state = state,
        ),
        style = style,
        state = state,
        onClick = onClick,
    ) {
        // The when covers the three shown variants. Icon draws one fixed 24 dp icon tinted with
        // the start icon color. Text relies on ChipText's default centered alignment.
        when (data) {
            is ChipConfigurationData.FullContent -> ChipIconText(data, style, state)
            is ChipConfigurationData.Icon -> ChipIcon(
                modifier = Modifier.size(24.dp),
                image = data.image,
                params = style.startIconColor,
                state = state,
            )

            is ChipConfigurationData.Text -> ChipText(
                modifier = Modifier,
                title = data.title,
                subtitle = data.subtitle,
                style = style,
                state = state,
            )
        }
    }
}

@Composable
private fun ChipBackground(
    modifier: Modifier,
    style: ChipComposeStyle,
    state: ComponentState = ComponentState.Normal,
    onClick: (() -> Unit)?,
    content: @Composable RowScope.() -> Unit,
) {
    // Without a handler or with an inactive state, clickable stays in the modifier chain but
    // disabled, so the row ignores taps.
    val isClickAvailable = onClick != null && state.isActive()
    // The shadow is drawn only for the checked state.
    val shadowData = if (state == ComponentState.Checked) {
        style.checkedShadowData
    } else {
        null
    }

    // Remembered so the clickable modifier keeps the same interaction source across
    // recompositions. With indication null, no ripple is drawn on press.
    val remembered = remember {
        MutableInteractionSource()
    }

    // The shadow modifier sits on the outer Box, outside the row's rounded clip, so the clip in
    // the row modifier does not cut it off.
    Box(
        modifier = shadowData?.let { Modifier.coloredShadow(it).wrapContentSize() }
            ?: Modifier.wrapContentSize()

    ) {
        Row(
            modifier = modifier
                .clickable(
                    interactionSource = remembered,
                    indication = null,
                    enabled = isClickAvailable,
                    onClick = { onClick?.invoke() }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

@Composable
private fun ChipIcon(
    modifier: Modifier,
    image: ComponentIcon.Image?,
    params: ColorParams?,
    state: ComponentState,
) {
    // Draws nothing when the image is null or hasContent returns false. The != true check treats a
    // null result as no content.
    if (image?.hasContent() != true) return

    // A null ColorParams yields no color filter, so the icon keeps its own colors.
    val color = params?.toColorState(state)
    val colorFilter = color?.let { ColorFilter.tint(it) }
    ComponentIconCompose(
        image = image,
        contentDescription = null,
        modifier = modifier,
        colorFilter = colorFilter,
    )
}

@Composable
private fun ChipIconText(
    content: ChipConfigurationData.FullContent,
    style: ChipComposeStyle,
    state: ComponentState,
) {
    // Text aligns to the start when a left icon is present and centers otherwise. For example, a
    // title with only a right icon is centered in its column.
    val horizontal = if (content.leftIcon != null) Alignment.Start else Alignment.CenterHorizontally
    // The 4 dp gap between icons and text is dropped when both strings are blank. The padding is
    // applied after size(24.dp), so it sits inside the 24 dp box: it shrinks the drawn icon to 20
    // dp rather than widening the chip.
    val padding = if (content.title.isBlank() && content.subtitle.isBlank()) {
        0.dp
    } else {
        4.dp
    }

    ChipIcon(
        modifier = Modifier
            .size(24.dp)
            .padding(end = padding),
        image = content.leftIcon,
        params = style.startIconColor,
        state = state
    )
    ChipText(
        modifier = Modifier,
        title = content.title,
        subtitle = content.subtitle,
        style = style,
        state = state,
        horizontal = horizontal,
    )
    // The right icon uses the end icon color, while the left icon uses the start icon color.
    ChipIcon(
        modifier = Modifier
            .size(24.dp)
            .padding(start = padding),
        image = content.rightIcon,
        params = style.endIconColor,
        state = state
    )
}

@Composable
private fun ChipText(
    modifier: Modifier,
    title: String = "",
    subtitle: String = "",
    style: ChipComposeStyle,
    state: ComponentState,
    horizontal: Alignment.Horizontal = Alignment.CenterHorizontally,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontal,
    ) {
        // A blank string emits no Text, so a missing title or subtitle takes no vertical space.
        // Each line is limited to one line and ends in an ellipsis when too long.
        if (title.isNotBlank()) Text(
            text = title,
            color = style.titleColor.toColorState(state),
            style = AppTheme.typography.titleStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        if (subtitle.isNotBlank()) Text(
            text = subtitle,
            color = style.subtitleColor.toColorState(state),
            style = AppTheme.typography.subtitleStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Order matters here. Clip comes before background, so the color fills only the rounded shape.
 * Padding comes after background, so the padded area is colored too. Height has a floor and width
 * a cap, both taken from size.
 */
@Composable
public fun Modifier.applyDefaultChipModifier(
    size: ChipComposeSize = ChipComposeSize.Big,
    style: ChipComposeStyle = ChipComposeStyle.Main,
    state: ComponentState,
): Modifier {
    val backgroundColor = style.backgroundColor.toColorState(state)
    return wrapContentSize()
        .heightIn(min = size.minHeight)
        .widthIn(max = size.maxWidth)
        .clip(RoundedCornerShape(style.cornerRadius))
        .background(color = backgroundColor)
        .padding(
            horizontal = size.horizontalPadding,
            vertical = size.verticalPadding
        )
}

@Composable
private fun Modifier.defaultChipModifier(
    size: ChipComposeSize = ChipComposeSize.Big,
    style: ChipComposeStyle = ChipComposeStyle.Main,
    state: ComponentState,
): Modifier = getOrDefault {
    // Wraps applyDefaultChipModifier in getOrDefault, passing the same size, style and state
    // unchanged.
    applyDefaultChipModifier(
        size = size,
        style = style,
        state = state,
    )
}
