/*
 * Renders a design-system list row as a full-width Row with a left block (optional start icon,
 * title with counter, subtitle line, notification badge) and an optional right block (text with an
 * icon, a switch, a radio button or a checkbox). The data-driven overload turns ListItemUiData and
 * an optional onAction handler into one click callback and passes it to the slot-based overload.
 * That same callback drives the row's own click and every right-side toggle. Colors come from
 * ListItemStyle resolved against the ComponentState, and text styles come from ListItemTextStyle.
 */
package ru.belnolor.design_system.compose.list_item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.bade_group.BadgeGroup
import ru.belnolor.design_system.compose.badge_notification.BadgeNotificationCompose
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback
import ru.belnolor.design_system.compose.common.clickableThrottled
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.list_item.ListItemUiData.LeftConfiguration
import ru.belnolor.design_system.compose.list_item.ListItemUiData.RightConfiguration
import ru.belnolor.design_system.compose.mappers.toColorState
import ru.belnolor.design_system.compose.theme.Color
import ru.belnolor.design_system.compose.toggle.checkbox.CheckboxCompose
import ru.belnolor.design_system.compose.toggle.radio_button.RadioButton
import ru.belnolor.design_system.compose.toggle.switch_compose.SwitchCompose
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toAnnotatedString

/**
 * Slot-based row whose height is at least size.minHeight and whose background color is resolved
 * from the style for the given state; left and right slots are laid out in that order in one
 * vertically centred Row.
 */
@Composable
fun ListItemCompose(
    modifier: Modifier = Modifier,
    size: ListItemSize = ListItemSize.Big,
    style: ListItemStyle = ListItemStyle.Main,
    state: ComponentState = ComponentState.Normal,
    leftContent: @Composable (RowScope.() -> Unit)? = null,
    rightContent: @Composable (RowScope.() -> Unit)? = null,
    onClick: (() -> Unit)?,
) {
    // Background and the throttled click are applied before padding, so the colored and clickable
    // area includes the 20dp horizontal and size-dependent vertical padding; with a null onClick
    // the click modifier is disabled.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = size.minHeight)
            .background(style.backgroundColor().toColorState(state))
            .clickableThrottled(enabled = onClick != null) {
                onClick?.invoke()
            }
            .padding(
                horizontal = 20.dp,
                vertical = size.verticalPadding,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The left slot comes first; in the data overload it claims the remaining width through
        // weight(1f), so the right slot keeps its natural width at the end.
        leftContent?.invoke(this)
        rightContent?.invoke(this)
    }
}

/**
 * Builds the row from ListItemUiData; the left side receives the RowScope so it can use weight.
 */
@Composable
fun ListItemCompose(data: ListItemUiData, modifier: Modifier = Modifier, onAction: ((UiAction) -> Unit)? = null) {
    // When onAction is null, onClick stays null, so the row is not clickable and toggle changes on
    // the right call nothing.
    val onClick = onAction?.let { data.uiAction.asCallback(onAction) }

    ListItemCompose(
        modifier = modifier,
        size = data.size,
        style = data.style,
        state = data.componentState,
        leftContent = {
            ListItemLeftSide(
                scope = this,
                image = data.iconStart,
                configuration = data.leftConfiguration,
                itemState = data.componentState,
                style = data.style,
                textStyle = data.textStyle,
            )
        },
        rightContent = {
            ListItemRightSide(data, onClick)
        },
        onClick = onClick,
    )
}

/**
 * Draws the right-side control chosen by rightConfiguration, then possibly a trailing end icon.
 */
@Composable
private fun ListItemRightSide(
    data: ListItemUiData,
    onClick: (() -> Unit)?,
) {
    val rightConfiguration = data.rightConfiguration
    // Switch, radio button and checkbox all forward their change to the same onClick as the row,
    // without the new checked value; any resulting state change must come back through new data.
    when (rightConfiguration) {
        is RightConfiguration.TextIcon -> RightConfigurationTextIconContent(
            rightConfiguration,
            data.componentState,
            data.style,
            data.textStyle
        )

        is RightConfiguration.Switch -> SwitchCompose(
            data = rightConfiguration.data,
            modifier = Modifier.padding(start = 8.dp),
            onCheckedChange = { onClick?.invoke() }
        )

        is RightConfiguration.RadioButton -> RadioButton(
            data = rightConfiguration.data,
            modifier = Modifier.padding(start = 8.dp),
            onClick = {
                onClick?.invoke()
            }
        )

        is RightConfiguration.Checkbox -> CheckboxCompose(
            data = rightConfiguration.data,
            modifier = Modifier.padding(start = 8.dp),
            onCheckedChange = { onClick?.invoke() }
        )

        // With no right configuration nothing is drawn here, but the end icon below can still
        // appear.
        null -> Unit
    }
    // End icon for clickable items that have no icon on the right side
    if ((rightConfiguration as? RightConfiguration.TextIcon)?.icon == null
        && data.showEndIconIfClickable && data.uiAction != null
    ) {
        // Shown when the right side is not a TextIcon carrying an icon, showEndIconIfClickable is
        // set and uiAction is non-null; this also covers toggle configurations and a TextIcon
        // whose icon is null; the tint falls back to gray999C9E when the style defines no end icon
        // color.
        Icon(
            painter = painterResource(R.drawable.ic_list_item_end),
            contentDescription = null,
            tint = data.style.endIconColor()?.toColorState(data.componentState)
                ?: Color.gray999C9E
        )
    }
}

/**
 * Emits a title-over-subtitle Column followed by an optional 16dp icon, both placed directly into
 * the caller's row.
 */
@Composable
private fun RightConfigurationTextIconContent(
    icon: RightConfiguration.TextIcon,
    state: ComponentState,
    style: ListItemStyle,
    textStyle: ListItemTextStyle
) {
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null or blank title draws no Text, though the empty Row is still emitted; the same
            // holds for the subtitle below.
            if (!icon.title.isNullOrBlank()) {
                Text(
                    text = icon.title.toAnnotatedString(),
                    modifier = Modifier.padding(start = 8.dp, end = 4.dp),
                    color = style.rightTitleColor().toColorState(state),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.rightSubtitle(),
                )
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!icon.subtitle.isNullOrBlank()) {
                Text(
                    text = icon.subtitle.toAnnotatedString(),
                    modifier = Modifier.padding(start = 8.dp, end = 4.dp),
                    color = style.rightSubtitleColor().toColorState(state),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.rightSubtitle(),
                )
            }
        }
    }
    // The icon is drawn only when it has content, and it is tinted only if the style supplies an
    // end icon color; otherwise it keeps its own colors.
    icon.icon?.takeIf { it.hasContent() }?.let { image ->
        ComponentIconCompose(
            image = image,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = style.endIconColor()
                ?.toColorState(state)
                ?.let(ColorFilter::tint),
        )
    }
}

/**
 * with(scope) exposes RowScope.weight inside this function, which otherwise runs outside the row's
 * lambda.
 */
@Composable
private fun ListItemLeftSide(
    scope: RowScope,
    image: ComponentIcon.Image?,
    configuration: LeftConfiguration,
    itemState: ComponentState,
    style: ListItemStyle,
    textStyle: ListItemTextStyle,
) = with(scope) {
    Row(
        modifier = Modifier.weight(1f),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null image and an image without content are both skipped, so no 16dp gap is left
        // before the text.
        if (image?.hasContent() == true) {
            ComponentIconCompose(
                image = image,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(24.dp),
                colorFilter = style.startIconColor()
                    ?.toColorState(itemState)
                    ?.let(ColorFilter::tint)
            )
        }
        // weight(1f, fill = false) lets the text column shrink to its content but never exceed the
        // leftover width, so the badge sits right after the text instead of at the far edge.
        Column(
            modifier = Modifier.weight(1f, fill = false),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (!configuration.title.isNullOrBlank()) {
                    // The title takes unfilled weight, so a long title ellipsizes after up to four
                    // lines while the counter keeps its space beside it.
                    Text(
                        text = configuration.title.toAnnotatedString(),
                        modifier = Modifier.weight(weight = 1f, fill = false),
                        color = style.leftTitleColor().toColorState(itemState),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = MaxLinesEndLabelSubtitle,
                        style = textStyle.leftTitle(),
                    )
                }
                if (!configuration.counter.isNullOrBlank()) {
                    Text(
                        text = configuration.counter.toAnnotatedString(),
                        modifier = Modifier.padding(start = 4.dp),
                        color = style.counterTextColor().toColorState(itemState),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.counterText(),
                    )
                }
            }
            ListItemLeftSubtitle(
                configuration,
                itemState,
                style,
                textStyle,
            )
        }
        // The badge is placed after the text column and before the right side, with 8dp on each
        // side.
        configuration.badge?.let { data ->
            BadgeNotificationCompose(data, modifier = Modifier.padding(horizontal = 8.dp))
        }
    }
}

/**
 * Draws the subtitle line: a leading icon or badge group followed by text.
 */
@Composable
private fun ListItemLeftSubtitle(
    configuration: LeftConfiguration,
    itemState: ComponentState,
    style: ListItemStyle,
    textStyle: ListItemTextStyle,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val image = configuration.subtitle?.icon
        val badges = configuration.subtitle?.badges
        // The icon wins over badges: badges show only when there is no icon with content and the
        // badge list is non-empty; each leading element is capped at 32x20dp or padded by 4dp.
        if (image?.hasContent() == true) {
            ComponentIconCompose(
                image = image,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .sizeIn(maxWidth = 32.dp, maxHeight = 20.dp),
            )
        } else if (badges != null && badges.badgeDataList.isNotEmpty()) {
            BadgeGroup(data = badges, modifier = Modifier.padding(end = 4.dp))
        }
        val text = configuration.subtitle?.text
        // Unlike the titles, only null or empty text is skipped, so whitespace-only text still
        // renders; with a leading icon the text is limited to one line, otherwise to four.
        if (!text.isNullOrEmpty()) {
            Text(
                text = text.toAnnotatedString(),
                color = style.leftSubtitleColor().toColorState(itemState),
                overflow = TextOverflow.Ellipsis,
                maxLines = if (image?.hasContent() == true) 1 else MaxLinesEndLabelSubtitle,
                style = textStyle.leftSubtitle(),
            )
        }
    }
}

/**
 * Shared line limit for the left title and for a subtitle without an icon.
 */
private const val MaxLinesEndLabelSubtitle = 4
