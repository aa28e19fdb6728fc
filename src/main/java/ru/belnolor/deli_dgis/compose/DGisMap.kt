package ru.belnolor.deli_dgis.compose

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource

import ru.belnolor.deli_dgis.R
import ru.alneria.sdk.compose.map.MapComposable

/**
 * DGis карта.
 *
 * Предоставьте данные с помощью [DGisMapUiData].
 * Зависимости с помощью [LocalDGisMapDependencies].
 * Управляйте картой с помощью [DGisMapState].
 *
 * @param data UI-данные для инициализации компонента. Например, начальное состояние.
 * @param modifier композиционный модификатор, см. [androidx.compose.ui.Modifier].
 * @param state состояние.
 *
 * @see DGisMapUiData
 * @see DGisMapState.helper
 */
@Composable
fun DGisMap(
    data: DGisMapUiData,
    modifier: Modifier = Modifier,
    state: DGisMapState = rememberDGisMapState(data),
) {
    // The map receives the merged modifier, so the caller's modifiers apply before the background
    // and position tracking.
    MapComposable(
        modifier = modifier
            .background(colorResource(R.color.dgis_map_background))
            .onGloballyPositioned { coordinates: LayoutCoordinates ->
                state.setViewportRect(coordinates.boundsInRoot())
            },
        state = state.mapState,
    )
}
