/*
 * Renders a compact badge with an optional title and an optional icon. Badge unpacks BadgeUiData
 * and builds the outer modifier chain: rounded clip, optional background, inner padding and a
 * click handler without ripple. It then passes the individual fields to BadgeInternal, which lays
 * out the icon and the single-line title in a Row. iconGravity puts the icon on one side of the
 * title, and a 2dp gap is added only when both are present.
 */
package ru.belnolor.design_system.compose.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toAnnotatedString

/**
 * Компонент - badge(label, лейбл, бейдж). На вход сложные данные о состоянии компонента [data].
 *
 * @param data - данные, необходимые для отрисовки компонента.
 *
 * @see BadgeUiData
 */
@Composable
fun Badge(
    data: BadgeUiData,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The shape is read from AppTheme, so Badge must be composed inside AppTheme.
    val shape = AppTheme.shape
    // Order matters: clip comes before background, so the fill gets the rounded corners. A null
    // backgroundColor leaves the modifier unchanged. Padding comes after background, so the
    // colored area includes it. clickable is applied last, so it covers the padded inner content.
    BadgeInternal(
        data.title,
        data.titleColor,
        data.icon,
        data.iconGravity,
        modifier
            .clip(shape.roundCornerSmall)
            .let { if (data.backgroundColor != null) it.background(data.backgroundColor) else it }
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .clickableWithoutRipple(onClick = { onClick() }),
    )
}

/**
 * With both title and image null, only the empty padded Row remains.
 */
@Composable
private fun BadgeInternal(
    title: String?,
    color: Color?,
    image: ComponentIcon.Image?,
    gravity: BadgeUiData.IconGravity,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // Example with START, an icon and title "A": the row is icon, 2dp spacer, "A". With a null
        // title it is just the icon.
        if (image != null && gravity == BadgeUiData.IconGravity.START) Icon(image)
        if (image != null && gravity == BadgeUiData.IconGravity.START && title != null) Spacer(modifier = Modifier.width(2.dp))
        // Title goes through toAnnotatedString, so markup such as font tags can color it; a null
        // titleColor falls back to Unspecified, leaving the style or markup color.
        if (title != null) Text(
            title.toAnnotatedString(),
            color = color ?: Color.Unspecified,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.caption,
        )
        // This mirrors the START branch for END placement, so the spacer sits before the trailing
        // icon.
        if (image != null && gravity == BadgeUiData.IconGravity.END && title != null) Spacer(modifier = Modifier.width(2.dp))
        if (image != null && gravity == BadgeUiData.IconGravity.END) Icon(image)
    }
}

/**
 * Every badge icon is drawn at a fixed 16dp square.
 */
@Composable
private fun Icon(image: ComponentIcon.Image) {
    ComponentIconCompose(image = image, modifier = Modifier.size(size = 16.dp))
}
