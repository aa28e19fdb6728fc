/*
 * Wraps content in a Material 3 pull-to-refresh area with a custom indicator that slides down from
 * the top. DeliPullToRefreshBox keeps its own refreshing flag and turns the pull distance into an
 * animated offset in dp. It passes that offset both to the caller's content and to
 * PullToRefreshContainer, which is drawn behind the content. Inside the container,
 * PullToRefreshIndicator shows a partial arc that turns while the user pulls and an indeterminate
 * spinner while refreshing.
 */
package ru.belnolor.components.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.math.pow
import kotlinx.coroutines.delay
import ru.belnolor.design_system.compose.theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeliPullToRefreshBox(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(pullOffset: Int) -> Unit,
) {
    // This local flag lets the box show the refreshing state right after a pull, and it is
    // recreated from the parameter whenever refreshing changes.
    var refreshingState by remember(refreshing) { mutableStateOf(refreshing) }
    val state = rememberPullToRefreshState()
    // Recomputed when distanceFraction or the local refreshing flag changes, so the 80 pin applies
    // as soon as a refresh starts.
    val pullOffsetTarget = remember(state.distanceFraction, refreshingState) {
        if (refreshingState) 80
        else (80 * state.distanceFraction).pow(0.8f).toInt()
    }
    val pullOffsetAnim by animateIntAsState(
        targetValue = pullOffsetTarget,
        label = "pullOffset"
    )

    // The 80.dp threshold matches the 80 dp container and the refreshing offset. When the pull
    // crosses it, onRefresh sets the local flag before calling the caller, so the indicator starts
    // spinning without waiting for a new refreshing value.
    Box(
        modifier = modifier
            .pullToRefresh(
                isRefreshing = refreshingState,
                state = state,
                onRefresh = {
                    refreshingState = true
                    onRefresh()
                },
                threshold = 80.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The content gets the same animated offset as the indicator, so it can move down in step
        // with it.
        content(pullOffsetAnim)

        LaunchedEffect(refreshingState) {
            if (!refreshingState) {
                delay(500)
                refreshingState = false
            }
        }

        // zIndex -1 draws the container beneath the content in this Box, so content drawn over it
        // can cover it.
        PullToRefreshContainer(
            modifier = Modifier
                .height(80.dp)
                .align(Alignment.TopCenter)
                .zIndex(-1f),
            offset = pullOffsetAnim,
            containerColor = AppTheme.color.background,
            content = { PullToRefreshIndicator(state = state, refreshing = refreshingState) },
        )
    }
}

/**
 * This is a full-width 80 dp strip that is moved vertically in the graphics layer, so changing the
 * offset moves it without a new layout pass.
 */
@Composable
private fun PullToRefreshContainer(
    offset: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    containerColor: Color = Color.Transparent
) {
    Box(
        modifier = modifier
            .height(80.dp)
            .fillMaxWidth()
            .graphicsLayer {
                // Shift down by the pull offset (in dp), centred on the container's own height
                translationY = offset.dp.toPx() - (size.height / 2)
            }
            .background(containerColor),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PullToRefreshIndicator(
    state: PullToRefreshState,
    refreshing: Boolean,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.color.indicator(),
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The indicator appears as soon as any pull starts or while refreshing. Only its entrance
        // is a plain fade, because exit keeps its default.
        AnimatedVisibility(
            visible = state.distanceFraction > 0f || refreshing,
            enter = fadeIn()
        ) {
            // While refreshing, an indeterminate spinner is shown. Otherwise a fixed 70% arc turns
            // with the pull; for example, a fraction of 0.25 rotates it 90 degrees.
            if (refreshing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = color,
                    strokeWidth = 3.dp,
                    trackColor = AppTheme.color.background
                )
            } else {
                CircularProgressIndicator(
                    progress = { 0.7f },
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(state.distanceFraction * 360f),
                    color = color,
                    strokeWidth = 3.dp,
                    trackColor = AppTheme.color.background
                )
            }
        }
    }
}
