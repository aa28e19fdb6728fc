/*
 * Renders a vertical level picker for indoor maps: IndoorComposable creates an IndoorControlModel
 * per map, reads its level names and active level index, and passes the marked levels into it.
 * IndoorLevels shows the levels in reverse order, so the last level index sits at the top, in a
 * clipped box at most five rows tall, with IndoorLevel drawing each row. A tap writes the chosen
 * index back to the model, and a change of active index scrolls the list when that level is not
 * fully visible. IndoorLevelsFader overlays gradients on the top and bottom rows when more levels
 * lie beyond them.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min
import ru.alneria.sdk.LevelId
import ru.alneria.sdk.compose.map.internal.collectAsState
import ru.alneria.sdk.map.IndoorControlModel
import ru.alneria.sdk.map.Map

/**
 * Caps the picker height: lists with more levels scroll inside a box this many rows tall.
 */
private const val MaxVisibleLevels = 5
private val CornerRadius = 8.dp

private val LevelMarkerSize = 8.dp

/**
 * The row height also sets the container height (rows times visible count) and the height of each
 * fade gradient.
 */
private val LevelItemWidth = 44.dp
private val LevelItemHeight = 40.dp

/**
 * Composable that shows indoor controls.
 * @param map Current [Map] instance to control.
 * @param markedLevels Levels that should be marked.
 * @param colors Color palette for rendering.
 */
@Composable
public fun IndoorComposable(
    map: Map,
    markedLevels: Set<LevelId> = emptySet(),
    colors: IndoorComposableColors = IndoorComposableDefaults.colors(),
) {
    // A new model is created only when the map instance changes.
    val controlModel = remember(map) {
        IndoorControlModel(map)
    }

    val levelNames = controlModel.levelNamesChannel.collectAsState(controlModel)
    val activeLevelIndex = controlModel.activeLevelIndexChannel.collectAsState(controlModel)

    // Reruns whenever the model or the marked set changes, so a newly created model also receives
    // the current marks.
    LaunchedEffect(controlModel, markedLevels) {
        controlModel.setMarkedLevels(markedLevels)
    }

    // Nothing is drawn until the model reports an active level index; the Long index is narrowed
    // to Int for list math and widened back on selection.
    activeLevelIndex.value?.let {
        IndoorLevels(
            activeLevelIndex = it.toInt(),
            levelNames = levelNames.value,
            colors = colors,
            isLevelMarked = { index -> controlModel.isLevelMarked(index) },
            activeLevelIndexChanged = { newIndex -> controlModel.activeLevelIndex = newIndex.toLong() }
        )
    }
}

@Composable
internal fun IndoorLevel(
    name: String,
    selected: Boolean,
    marked: Boolean,
    colors: IndoorComposableColors,
    onSelected: () -> Unit,
) {
    // Selected rows swap both background and text colors, and the whole row is the click target.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(LevelItemHeight)
            .background(
                if (selected) colors.selectedItemBackgroundColor else colors.itemBackgroundColor
            )
            .clickable(onClick = onSelected),
        contentAlignment = Alignment.Center
    ) {
        Text(name, color = if (selected) colors.selectedItemTextColor else colors.itemTextColor)

        // The marker is a small dot drawn over the row in its top-end corner.
        if (marked) {
            Box(
                modifier = Modifier
                    .padding(5.dp)
                    .size(LevelMarkerSize)
                    .background(colors.markedItemBackgroundColor, CircleShape)
                    .align(Alignment.TopEnd)
            )
        }
    }
}

@Composable
private fun IndoorLevels(
    activeLevelIndex: Int,
    levelNames: List<String>,
    colors: IndoorComposableColors,
    isLevelMarked: (Int) -> Boolean,
    activeLevelIndexChanged: (Int) -> Unit,
) {
    // With no levels nothing is drawn, which also avoids a zero-height container.
    if (levelNames.isEmpty()) {
        return
    }

    // Reversed once per level list so the highest index is drawn first, at the top.
    val levels = remember(levelNames) {
        levelNames.reversed()
    }

    val listState = rememberLazyListState()

    val visibleLevels = min(levelNames.size, MaxVisibleLevels)
    // Tracks the first and last fully visible list positions, skipping a top row that is partly
    // scrolled off. With five visible rows and firstVisibleItemIndex 2, an offset of 10 gives (3,
    // 6) and an offset of 0 gives (2, 6). Readers recompose only when the pair changes.
    val firstAndLastVisibleIndexes by remember(visibleLevels) {
        derivedStateOf {
            val additionalOffsetOfFirst = if (listState.firstVisibleItemScrollOffset > 0) 1 else 0
            val firstIndex = listState.firstVisibleItemIndex + additionalOffsetOfFirst
            val lastIndex = Math.max(0, firstIndex + visibleLevels - 1 - additionalOffsetOfFirst)
            firstIndex to lastIndex
        }
    }

    // Sized to exactly visibleLevels rows, so the LazyColumn scrolls when there are more levels
    // than that.
    Box(
        modifier = Modifier
            .width(LevelItemWidth)
            .height(LevelItemHeight * visibleLevels)
            .clip(RoundedCornerShape(CornerRadius))
            .background(colors.containerBackgroundColor),
        contentAlignment = Alignment.TopCenter
    ) {
        LazyColumn(state = listState) {
            itemsIndexed(levels) { index, name ->
                // The list is shown in reverse order, map the position back to the level index
                val levelIndex = levels.size - index - 1
                // The level index, not the list position, is compared with the active index,
                // tested for a mark and reported on tap.
                IndoorLevel(
                    name = name,
                    selected = levelIndex == activeLevelIndex,
                    marked = isLevelMarked(levelIndex),
                    colors = colors,
                    onSelected = { activeLevelIndexChanged(levelIndex) }
                )
            }
        }

        // Fades the top when rows are hidden above the first fully visible one, and the bottom
        // when the last fully visible one is not the final position; with 8 levels and the pair
        // (0, 4), only the bottom fades.
        IndoorLevelsFader(
            firstFaded = firstAndLastVisibleIndexes.first > 0,
            lastFaded = firstAndLastVisibleIndexes.second < levelNames.size - 1,
            colors = colors
        )
    }

    // Keyed on the index only, so it reads the visible pair as it stands when the index changes.
    // For 8 levels with the pair (2, 6), level 6 is position 1, so the target is 0.
    LaunchedEffect(activeLevelIndex) {
        // The list is shown in reverse order, map the level index to its list position
        val activePosition = levelNames.size - activeLevelIndex - 1
        val targetIndex = when {
            // Active level sits at or above the first fully visible row: scroll so one row above
            // it stays visible. Position 0 clamps to 0.
            activePosition <= firstAndLastVisibleIndexes.first -> {
                max(0, activePosition - 1)
            }
            activePosition >= firstAndLastVisibleIndexes.second -> {
                // Active level sits at or below the last visible row: scroll so it becomes the
                // second-to-last visible row, capped at the last list index. With 8 levels and 5
                // visible, position 6 gives min(7, 6 - 5 + 2) = 3.
                min(levelNames.size - 1, activePosition - visibleLevels + 2)
            }
            else -> return@LaunchedEffect // level is visible, don't change scroller
        }
        // Scrolling puts the target position at the top of the viewport; if the index changes
        // mid-animation, the effect is cancelled and restarted with the new value.
        listState.animateScrollToItem(targetIndex)
    }
}

/**
 * Overlay that fills the list box; each gradient is one row high and blends from the container
 * color to transparent toward the middle of the list.
 */
@Composable
private fun IndoorLevelsFader(firstFaded: Boolean, lastFaded: Boolean, colors: IndoorComposableColors) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        if (firstFaded) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(LevelItemHeight)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                colors.containerBackgroundColor,
                                Color.Transparent
                            )
                        )
                    )
                    .align(Alignment.TopCenter)
            )
        }

        if (lastFaded) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(LevelItemHeight)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                colors.containerBackgroundColor
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
        }
    }
}
