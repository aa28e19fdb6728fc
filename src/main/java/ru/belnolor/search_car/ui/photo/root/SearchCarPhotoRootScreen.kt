/*
 * Hosts the car photo root screen. It gets its view model from Koin, keyed by the screen data, and
 * renders the collected UI state through the layout. Every layout interaction and back press goes
 * to the view model. One-off commands from the model return through ViewCommandsEffect: navigation
 * commands are handed to the caller's onAction, and errors are shown in a sheet dialog whose
 * button and dismiss callbacks are dispatched back to the model.
 */
package ru.belnolor.search_car.ui.photo.root

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootCommands
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootScreenAction
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootScreenUiAction
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootViewModel
import ru.belnolor.search_car.ui.photo.root.layouts.SearchCarPhotoRootScreenLayout

@Composable
internal fun SearchCarPhotoRootScreen(
    data: SearchCarRootScreenData,
    onAction: (SearchCarPhotoRootScreenAction) -> Unit,
    model: SearchCarPhotoRootViewModel = koinViewModel { parametersOf(data) },
) {
    // State is collected only while the lifecycle is at least started, so the layout recomposes
    // with the latest value after the screen resumes.
    val state by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Remembered so the plugin is built once per composition, and its context lambda keeps the
    // context captured on that first run.
    val plugin = remember {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context },
        )
    }

    // Each command is handled here: Back, ShowGallery and ShowProblems reach the parent, and
    // ShowError stays on this screen as a dialog.
    ViewCommandsEffect(model.commands) { commands ->
        when (commands) {
            is SearchCarPhotoRootCommands.Back -> onAction(SearchCarPhotoRootScreenAction.Back)
            is SearchCarPhotoRootCommands.ShowGallery -> {
                onAction(SearchCarPhotoRootScreenAction.ShowGallery(commands.data))
            }
            is SearchCarPhotoRootCommands.ShowProblems -> {
                onAction(SearchCarPhotoRootScreenAction.ShowProblems(commands.data))
            }
            is SearchCarPhotoRootCommands.ShowError -> plugin.showError(
                uiError = commands.error,
                onActionOkClick = { ok ->
                    model.dispatchAction(SearchCarPhotoRootScreenUiAction.ErrorClick(ok))
                },
                dismissAction = { data ->
                    model.dispatchAction(SearchCarPhotoRootScreenUiAction.ErrorDismiss(data))
                },
            )
        }
    }

    SearchCarPhotoRootScreenLayout(
        data = state,
        onAction = model::dispatchAction,
    )

    // Back presses never call onAction directly; the parent navigates back only when the model
    // answers with a Back command in the effect above.
    BackHandler(enabled = true) {
        model.dispatchAction(SearchCarPhotoRootScreenUiAction.Back)
    }
}
