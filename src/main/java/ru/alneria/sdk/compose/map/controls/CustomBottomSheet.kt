/*
 * Wraps a Material 3 bottom sheet scaffold so that the sheet is narrowed in landscape, can dim the
 * content behind it, and reports how far it is expanded. CustomBottomSheet records the container
 * height and the sheet content's height into state. A LaunchedEffect watches the sheet offset and
 * passes these values, with the peek height, to calculateVisibility. The resulting progress drives
 * the Fader's alpha and is also sent to onVisibilityChanged. rememberCustomBottomSheetState builds
 * a sheet that starts partially expanded and cannot be hidden.
 */
package ru.alneria.sdk.compose.map.controls

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.min
import kotlin.math.round
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Настраиваемый боттом шит.
 *
 * @param state состояние кастомного боттом шита.
 * @param onVisibilityChanged обратный вызов изменения видимой части.
 * @param sheetPeekHeight высота в "скрытом" состоянии.
 * @param fadeColor цвет затухания.
 * @param landscapeHorizontalPadding горизонтальный отступ при нахождении приложения в режиме ландшафта.
 * @param sheetContent содержимое бомтом шита.
 */
@Suppress("UnknownNullness", "LongParameterList")
@Composable
@OptIn(ExperimentalMaterial3Api::class)
public fun CustomBottomSheet(
    state: CustomBottomSheetState = rememberCustomBottomSheetState(),
    onVisibilityChanged: (CustomBottomSheetVisibility) -> Unit,
    sheetPeekHeight: Dp,
    fadeColor: Color?,
    landscapeHorizontalPadding: Dp,
    sheetContent: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val scope = rememberCoroutineScope()
    // The offset collector writes this value and Fader reads it. It starts at 0, so the fader
    // stays transparent and ignores taps until the first valid visibility is computed.
    val expandProgressState = remember { mutableFloatStateOf(0F) }
    // This and the container height stay 0 until the first layout, and calculateVisibility returns
    // null while either is 0.
    val sheetHeightState = remember { mutableIntStateOf(0) }
    val containerHeightState = remember { mutableIntStateOf(0) }
    if (fadeColor != null) {
        // A tap on the visible fade collapses the sheet to its peek height. The sheet state skips
        // the hidden state, so this is its lowest position.
        Fader(
            fade = expandProgressState.floatValue,
            color = fadeColor,
            onClickListener = {
                scope.launch {
                    state.scaffoldState.bottomSheetState.partialExpand()
                }
            }
        )
    }
    Box(
        modifier = Modifier.layout { measurable, constraints ->
            val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val landscapePadding = with(density) { landscapeHorizontalPadding.toPx() }.toInt()
            // For example, in landscape with a maxWidth of 2000px and 16px of padding, the width
            // is 2000/2 - 32 = 968px. The padding is subtracted twice, but the sheet is shifted
            // right only once.
            val maxWidth = if (isLandscape) constraints.maxWidth / 2 - landscapePadding * 2 else constraints.maxWidth
            val modifiedConstraints = constraints.copy(
                minWidth = min(maxWidth, constraints.minWidth),
                maxWidth = maxWidth
            )
            // Stores the full available height before measuring, and calculateVisibility subtracts
            // the sheet offset from it.
            containerHeightState.intValue = constraints.maxHeight
            val placeable = measurable.measure(constraints = modifiedConstraints)
            layout(placeable.width, placeable.height) {
                placeable.place(if (isLandscape) landscapePadding else 0, 0)
            }
        }
    ) {
        // Only the sheet is used and the scaffold body is empty. Its shape, colours, elevation and
        // drag handle are neutralised, so the caller's content sets its appearance.
        BottomSheetScaffold(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .onSizeChanged {
                            // Stores the height of the caller's content. This is the height of the
                            // fully expanded sheet and bounds the expandable range.
                            sheetHeightState.intValue = it.height
                        }
                ) {
                    sheetContent()
                }
            },
            scaffoldState = state.scaffoldState,
            sheetPeekHeight = sheetPeekHeight,
            sheetMaxWidth = Dp.Unspecified,
            sheetShape = RectangleShape,
            sheetContainerColor = Color.Unspecified,
            sheetTonalElevation = 0.dp,
            sheetShadowElevation = 0.dp,
            sheetDragHandle = null,
            containerColor = Color.Unspecified,
        ) { }
    }
    val sheetState = state.scaffoldState.bottomSheetState
    // Collection restarts when the sheet state instance or the peek height changes.
    LaunchedEffect(sheetState, sheetPeekHeight) {
        snapshotFlow {
            try {
                // requireOffset throws IllegalStateException before the sheet has an offset. NaN
                // marks that case and calculateVisibility rejects it.
                state.scaffoldState.bottomSheetState.requireOffset()
            } catch (e: IllegalStateException) {
                Float.NaN
            }
        }.distinctUntilChanged().collect {
            val peekHeight = with(density) { sheetPeekHeight.toPx() }.toInt()
            // A null result leaves the previous progress in place and skips the callback.
            calculateVisibility(containerHeightState.intValue, sheetHeightState.intValue, it, peekHeight)?.let { info ->
                expandProgressState.floatValue = info.expandProgress
                onVisibilityChanged(info)
            }
        }
    }
}

@Suppress("UnknownNullness")
@Composable
private fun Fader(
    fade: Float,
    color: Color,
    onClickListener: () -> Unit
) {
    val surfaceModifier = Modifier
        .fillMaxSize()
        .alpha(fade)
        .background(color)
    // Taps are detected only while the fade is above 0, so a fully transparent fader does not
    // consume touches.
    val pointerInputModifier = if (fade > 0F) {
        Modifier
            .pointerInput(Unit) {
                detectTapGestures(onTap = { onClickListener.invoke() })
            }
    } else {
        Modifier
    }
    Box(modifier = surfaceModifier.then(pointerInputModifier))
}

/**
 * Converts the sheet offset into the visible height and the expand progress. Example: with a
 * container of 2000, an offset of 1200, a sheet of 1000 and a peek of 200, the visible height is
 * 800 and the expandable range is 800. The part visible above the peek is 600, which gives a
 * progress of 0.75.
 */
internal fun calculateVisibility(
    containerHeightPx: Int,
    sheetHeightPx: Int,
    sheetOffsetPx: Float,
    sheetPeekHeightPx: Int
): CustomBottomSheetVisibility? {
    if (sheetOffsetPx.isNaN()) {
        return null
    }
    if (sheetHeightPx <= 0 || containerHeightPx <= 0) {
        return null
    }
    val visibleContentHeightPx = containerHeightPx - sheetOffsetPx
    // A negative value means the offset lies below the container's bottom.
    if (visibleContentHeightPx < 0) {
        return null
    }
    val bottomSheetExpandHeightPx = sheetHeightPx - sheetPeekHeightPx
    // A sheet that is no taller than its peek height has no range to expand through, and dividing
    // by it would be invalid.
    if (bottomSheetExpandHeightPx <= 0) {
        return null
    }
    val visibleBottomSheetHeightPx = visibleContentHeightPx - sheetPeekHeightPx
    // Rounds the progress to two decimal places.
    val exp = 100f
    val expandProgress = round((visibleBottomSheetHeightPx / bottomSheetExpandHeightPx) * exp) / exp
    return CustomBottomSheetVisibility(
        visibleHeightPx = visibleContentHeightPx.toInt(),
        expandProgress = expandProgress.coerceIn(0F, 1F),
        peekHeightPx = sheetPeekHeightPx
    )
}

/**
 * Запомнить состояние нижнего шита с возможностью настройки.
 *
 * @return состояние нижнего шита.
 */
@Composable
@SuppressLint("ComposableNaming")
@OptIn(ExperimentalMaterial3Api::class)
public fun rememberCustomBottomSheetState(): CustomBottomSheetState {
    val density = LocalDensity.current
    // remember has no key, so the SheetState keeps the density from the first composition.
    // skipHiddenState lets the sheet move only between its partially expanded and expanded states.
    val sheetState = remember {
        mutableStateOf(
            SheetState(
                skipHiddenState = true,
                skipPartiallyExpanded = false,
                initialValue = SheetValue.PartiallyExpanded,
                density = density,
                confirmValueChange = { true }
            )
        )
    }
    val scaffoldState = rememberBottomSheetScaffoldState(sheetState.value)
    // The wrapper is rebuilt only when rememberBottomSheetScaffoldState returns a different
    // instance.
    return remember(scaffoldState) { CustomBottomSheetState(scaffoldState) }
}
