/*
 * Shows a 2GIS map widget. It loads the feature's Koin module, injects the map context, location
 * provider and map UI data, and builds the view model from the start parameters. The view model is
 * bound to the host lifecycle, and its commands are passed to the caller's onAction. The map draws
 * inside a composition local that carries its dependencies, and its helper is handed back to the
 * view model once the map state exposes one.
 */
package ru.belnolor.map_new.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.flow.SharedFlow
import org.koin.compose.koinInject
import org.koin.compose.module.rememberKoinModules
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.compose.DGisMap
import ru.belnolor.deli_dgis.compose.DGisMapDependencies
import ru.belnolor.deli_dgis.compose.LocalDGisMapDependencies
import ru.belnolor.deli_dgis.compose.DGisMapState
import ru.belnolor.deli_dgis.compose.DGisMapUiData
import ru.belnolor.deli_dgis.compose.rememberDGisMapState
import ru.belnolor.deli_dgis.provider.DeliDGisContextProvider
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.map_new.di.DeliMapFeatureModule
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.presentation.DeliMapViewModel
import ru.belnolor.map_new.ui.DeliMapUiAction

@Composable
fun DeliMapWidgetCompose(
    modifier: Modifier = Modifier,
    startParams: DeliMapStartParams? = null,
    onAction: (DeliMapUiAction) -> Unit
) {
    // Loads the feature module once for this composition
    rememberKoinModules { listOf(DeliMapFeatureModule.createModule()) }
    val context = koinInject<DeliDGisContextProvider>()
    val locationProvider = koinInject<DeliLocationProvider>()
    val mapData = koinInject<DGisMapUiData>()

    // startParams go to the view model factory as Koin parameters, and null is passed through
    // unchanged.
    val viewModel = koinViewModel<DeliMapViewModel> { parametersOf(startParams) }

    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle

    // Binds the view model to the host lifecycle for as long as the widget is shown
    DisposableEffect(Unit) {
        lifecycleOwner.addObserver(viewModel)
        viewModel.onInit()
        onDispose { lifecycleOwner.removeObserver(viewModel) }
    }

    // remember has no keys, so the dependencies are built once from the first injected context and
    // reused on every recomposition.
    val dependencies = remember {
        DGisMapDependencies(context.dGisContext, locationProvider)
    }

    CommandsSideEffect(flow = viewModel.commands, onAction = onAction)

    // The map content reads its dependencies from LocalDGisMapDependencies instead of taking them
    // as arguments.
    CompositionLocalProvider(LocalDGisMapDependencies provides dependencies) {
        DeliMapWidgetInternal(viewModel, mapData, modifier)
    }
}

@Composable
private fun DeliMapWidgetInternal(
    viewModel: DeliMapViewModel,
    mapData: DGisMapUiData,
    modifier: Modifier
) {
    val state = rememberDGisMapState(mapData)

    DGisMap(
        state = state,
        data = mapData,
        modifier = modifier,
    )

    MapHelperSideEffect(
        state = state,
        onHelper = viewModel::attachMapHelper,
    )
}

@Composable
private fun CommandsSideEffect(
    flow: SharedFlow<DeliMapUiAction>,
    onAction: (DeliMapUiAction) -> Unit
) {
    ViewCommandsEffect(
        viewCommands = flow,
        onCommand = { onAction(it) },
    )
}

@Composable
private fun MapHelperSideEffect(
    state: DGisMapState,
    onHelper: (DGisMapHelper) -> Unit
) {
    // Runs in composition, not in an effect. Every recomposition with a non-null helper calls
    // onHelper again, and nothing is called while the helper is null.
    state.helper?.also { onHelper(it) }
}
