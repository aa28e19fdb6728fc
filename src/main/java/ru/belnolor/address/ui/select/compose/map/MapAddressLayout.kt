/*
 * Builds an address-picking screen: a map with a top panel of address controls and a Material
 * bottom sheet whose peek height animates to zero when the sheet data is Hidden. The sheet content
 * reports its measured height into state, which sets the animated peek height, which ContentScreen
 * turns into a bottom padding for the pin and location-button area. ContentScreen also measures
 * the top panel, and both sizes are converted from dp to pixels and sent through onNewAction. The
 * same callback also receives the actions of the map widget, the sheet, the address panel and the
 * location button.
 */
package ru.belnolor.address.ui.select.compose.map

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.address.presentation.select.compose.MapSelectAddressScreenUiAction
import ru.belnolor.address.ui.select.compose.address.MapAddress
import ru.belnolor.address.ui.select.compose.bottom_sheet.BottomSheetLayout
import ru.belnolor.address.ui.select.compose.bottom_sheet.MapBottomSheetUiData
import ru.belnolor.address.ui.select.compose.pin.PinChooserLocation
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.buttons.InvertButtonIconCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.ui.compose.DeliMapWidgetCompose
import ru.belnolor.util.android.extensions.dpFloatToPx

/**
 * Экран выбора адреса: карта с верхней панелью и нижней шторкой.
 *
 * @param data Данные экрана.
 * @param contentScreen Содержимое верхней панели над адресом. Если его нет, панель получает отступ статус-бара.
 * @param ActionPin Содержимое, отображаемое над картой.
 * @param onNewAction Обработчик событий экрана выбора адреса.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MapAddressLayout(
    data: MapScreenUiData,
    contentScreen: @Composable (ColumnScope.() -> Unit)? = null,
    ActionPin: @Composable (BoxScope.() -> Unit),
    onNewAction: (UiAction) -> Unit,
) {
    val cornerSize = 24.dp

    val density = LocalDensity.current

    val navigationBarHeight =
        WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    var bottomSheetPeekHeight by remember { mutableStateOf(320.dp) }
    val bottomSheetData = data.bottomSheet
    // Keyed on bottomSheetData, so each new sheet data value recomputes visibility, and any
    // variant other than Hidden counts as shown.
    val isBottomSheetShown by
        remember(bottomSheetData) { mutableStateOf(bottomSheetData !is MapBottomSheetUiData.Hidden) }
    // Example: shown, measured 300.dp and a 48.dp navigation bar animate toward 348.dp over 250
    // ms; switching to Hidden animates back to 0.dp.
    val bottomSheetHeight by animateDpAsState(
        targetValue = if (isBottomSheetShown) bottomSheetPeekHeight + navigationBarHeight else 0.dp,
        animationSpec = tween(durationMillis = 250),
        label = "bottomSheetHeight",
    )

    // The initial value is read only when the state is first created; later visibility changes
    // reach the scaffold through sheetPeekHeight instead.
    val sheetState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(
            initialValue = if (isBottomSheetShown) BottomSheetValue.Expanded else BottomSheetValue.Collapsed,
        ),
    )

    BottomSheetScaffold(
        sheetContent = {
            BottomSheetLayout(
                modifier = Modifier
                    .navigationBarsPadding()
                    .onGloballyPositioned {
                        // Runs after every layout of the sheet, so any change in content height
                        // updates the animation target above.
                        bottomSheetPeekHeight = with(density) { it.size.height.toDp() }
                    },
                data = bottomSheetData,
                uiAction = onNewAction,
            )
        },
        scaffoldState = sheetState,
        sheetShape = with(Shape) { RoundedCornerShape(cornerSize).withZeroBottomCorners() },
        sheetPeekHeight = bottomSheetHeight,
    ) {
        // Receives the animated value, so the padding below follows the sheet while it slides.
        ContentScreen(data, bottomSheetHeight, contentScreen, ActionPin, onNewAction)
    }
}

@Composable
private fun ContentScreen(
    data: MapScreenUiData,
    bottomSheetHeight: Dp,
    contentScreen: (@Composable (ColumnScope.() -> Unit))? = null,
    ActionPin: @Composable (BoxScope.() -> Unit),
    onNewAction: (UiAction) -> Unit,
) {
    val density = LocalDensity.current
    val navigationBarHeight =
        WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Recomputed on every composition, then raised if the sheet needs more room.
    var minBottomPadding = 340.dp + navigationBarHeight
    val minTopBarHeight = 56.dp
    val buttonPadding = 20.dp
    var topBarHeight by remember { mutableStateOf(minTopBarHeight) }
    // Keeps the largest padding seen so far. Example: a 48.dp bar gives 388.dp; a 400.dp sheet
    // gives 420.dp, which is kept; when the sheet then animates to 0.dp, 20.dp is below 388.dp, so
    // 420.dp stays.
    var bottomPadding by remember { mutableStateOf(minBottomPadding) }

    // Нижний отступ карты не меньше высоты шторки с отступом кнопки и никогда не уменьшается
    val bottomSheetPadding = bottomSheetHeight + buttonPadding
    if (bottomSheetPadding > minBottomPadding) {
        minBottomPadding = bottomSheetPadding
    }
    if (minBottomPadding > bottomPadding) {
        bottomPadding = minBottomPadding
    }

    Box {
        Map(onNewAction)
        Column(
            modifier = Modifier
                .onGloballyPositioned {
                    // The status bar padding is applied after this modifier, so the measured
                    // height includes it when there is no contentScreen.
                    topBarHeight = with(density) { it.size.height.toDp() }
                }
                .then(if (contentScreen == null) Modifier.statusBarsPadding() else Modifier)
                .align(Alignment.TopCenter),
        ) {
            contentScreen?.invoke(this)
            MapAddress(data = data.searchAddress, onAction = onNewAction)
        }
        // Limits the pin, the pin chooser and the location button to the space between the top
        // panel and the bottom padding.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topBarHeight, bottom = bottomPadding),
        ) {
            LocationButton(onClicked = { onNewAction(MapSelectAddressScreenUiAction.CurrentLocationClick) })
            ActionPin()
            PinChooserLocation(data.pinChooserLocation)
        }
        // Drawn last in the Box, so it covers the map and both panels while progress is shown.
        if (data.isOverlayProgressEnabled) {
            ShineLoaderViewCompose(Modifier.fillMaxSize()) { }
        }
    }

    // Keyed on the height, so it sends the value on first composition and again after each change,
    // as pixels.
    LaunchedEffect(topBarHeight) {
        onNewAction(MapSelectAddressScreenUiAction.TopBarHeightChanged(topBarHeight.value.dpFloatToPx()))
    }
    LaunchedEffect(bottomPadding) {
        onNewAction(MapSelectAddressScreenUiAction.BottomSheetHeightChanged(bottomPadding.value.dpFloatToPx()))
    }
}

@Composable
private fun BoxScope.LocationButton(
    onClicked: () -> Unit,
) {
    // Aligned to the bottom end of the padded Box, so it sits just above the area kept for the
    // sheet.
    InvertButtonIconCompose(
        IconState.Location,
        Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 20.dp),
        onClicked,
    )
}

@Composable
private fun Map(onNewAction: (UiAction) -> Unit) {
    // Remembered so the map widget gets the same start parameters, starting from the current
    // region, on every recomposition.
    val startParams = remember { DeliMapStartParams(DeliMapStartParams.InitialLocation.CurrentRegion) }
    DeliMapWidgetCompose(startParams = startParams, onAction = onNewAction)
}
