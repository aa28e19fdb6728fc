/*
 * Renders an accordion-style list where at most one item shows its description at a time.
 * ExpandableList keeps the index of the open item as remembered state, seeded from
 * data.selectedItemPosition. It gives each row an expanded flag and a click callback that computes
 * the next index with getNewExpandedIndex. Each row stacks a clickable title with a rotating arrow
 * above an animated description, and dividers sit between rows. The outer column's styling goes
 * through defaultExpandableListModifier, which passes the public clip-and-background modifier to
 * getOrDefault.
 */
package ru.belnolor.design_system.compose.list_expandable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.common.getOrDefault
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toAnnotatedString

@Composable
public fun ExpandableList(
    data: ExpandableListUiData,
    modifier: Modifier = Modifier,
) {
    // The remember has no key, so a later change to data.selectedItemPosition after the first
    // composition does not move the open item. A null value leaves every row collapsed, because no
    // index equals null.
    var expandedIndex by remember { mutableStateOf(data.selectedItemPosition) }

    Column(modifier = modifier.defaultExpandableListModifier()) {
        for (index in data.items.indices) {
            val item = data.items[index]

            ExpandableItem(
                item = item,
                expanded = expandedIndex == index,
                onClick = remember(index) { { expandedIndex = getNewExpandedIndex(index, expandedIndex) } }
            )

            // Dividers go only between rows. With three items, one follows index 0 and one follows
            // index 1, and none follows the last.
            if (index < data.items.size - 1) {
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .background(AppTheme.color.divider)
                )
            }
        }
    }
}

@Composable
private fun ExpandableItem(
    item: ExpandableListUiData.Item,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(modifier = modifier.padding(horizontal = 20.dp, vertical = 18.dp)) {
        SectionTitle(item.title, expanded, onClick = onClick)
        ExpandableDescription(item.description, expanded)
    }
}

@Composable
private fun SectionTitle(
    title: String,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The arrow points down at 0 degrees and flips to 180 degrees while expanded, using the
    // default animation spec of animateFloatAsState.
    val arrowRotation = animateFloatAsState(if (expanded) 180f else 0f)

    Row(
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            color = AppTheme.color.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            style = AppTheme.typography.title
        )

        ComponentIconCompose(
            image = ComponentIcon.Image.Drawable(R.drawable.ic_arrow_down),
            modifier = Modifier.graphicsLayer(rotationZ = arrowRotation.value),
            colorFilter = ColorFilter.tint(AppTheme.color.icon)
        )
    }
}

@Composable
private fun ExpandableDescription(
    text: String,
    expanded: Boolean,
    modifier: Modifier = Modifier,
) {
    // The enter and exit transitions are built once per item composition. Both combine a 300 ms
    // vertical size change anchored at the top with a 300 ms fade.
    val descriptionVisibilityEnter = remember {
        expandVertically(
            animationSpec = tween(300),
            expandFrom = Alignment.Top
        ).plus(
            fadeIn(animationSpec = tween(300))
        )
    }

    val descriptionVisibilityExit = remember {
        shrinkVertically(
            animationSpec = tween(300),
            shrinkTowards = Alignment.Top
        ).plus(
            fadeOut(animationSpec = tween(300))
        )
    }

    // When expanded becomes false, the text stays on screen until the exit animation finishes,
    // then leaves the composition.
    AnimatedVisibility(
        visible = expanded,
        enter = descriptionVisibilityEnter,
        exit = descriptionVisibilityExit,
    ) {
        Text(
            text = text.toAnnotatedString(),
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 8.dp, end = 24.dp),
            color = AppTheme.color.textSecondary,
            style = AppTheme.typography.body
        )
    }

}

// Tapping the already expanded item collapses it, any other tap expands the tapped item.
private fun getNewExpandedIndex(index: Int, currentExpandedIndex: Int?): Int? =
    if (currentExpandedIndex != index) index else null

/**
 * Public, so callers can give other containers the same rounded, surface-coloured look. Clipping
 * comes before the background so the background follows the rounded corners.
 */
@Composable
public fun Modifier.applyDefaultExpandableListModifier(): Modifier =
    clip(AppTheme.shape.roundCornerLarge).background(AppTheme.color.surface)

/**
 * Hands the public styling above to getOrDefault as a lambda, and ExpandableList applies the
 * result to its outer column.
 */
@Composable
private fun Modifier.defaultExpandableListModifier(): Modifier =
    getOrDefault { applyDefaultExpandableListModifier() }
