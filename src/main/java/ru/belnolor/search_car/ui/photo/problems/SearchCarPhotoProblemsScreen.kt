/*
 * Shows the photo problems screen: a view model is taken from Koin with the navigation data as its
 * parameter, and its state is collected and drawn by ProblemsScreenLayout. UI actions from the
 * layout go straight back to the view model. One-shot commands from the model are handled in an
 * effect. Back is passed to the caller's onAction, and ShowError opens a sheet-style error dialog
 * that reports its result to the model.
 */
package ru.belnolor.search_car.ui.photo.problems

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsCommands
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsScreenAction
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsScreenUiAction
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsViewModel
import ru.belnolor.search_car.ui.photo.problems.layouts.ProblemsScreenLayout

@Composable
internal fun SearchCarPhotoProblemsScreen(
    data: SearchCarProblemsScreenData,
    onAction: (SearchCarPhotoProblemsScreenAction) -> Unit,
    model: SearchCarPhotoProblemsViewModel = koinViewModel { parametersOf(data) },
) {
    // Collection follows the lifecycle, so state stops being gathered while the screen is below
    // the started state.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so that one plugin serves the whole composition, and the error dialogs always
    // reuse it.
    val errorPlugin = remember {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context },
        )
    }

    var bottomSheetShown by remember { mutableStateOf(false) }

    ViewCommandsEffect(model.commands) { command ->
        when (command) {
            is SearchCarPhotoProblemsCommands.Back -> onAction(SearchCarPhotoProblemsScreenAction.Back)
            is SearchCarPhotoProblemsCommands.ShowError -> {
                // Both the OK click and the dismiss come back to the model as UI actions, so the
                // model chooses what happens after an error.
                errorPlugin.showError(
                    uiError = command.error,
                    onActionOkClick = { ok ->
                        model.onAction(SearchCarPhotoProblemsScreenUiAction.ErrorClick(ok))
                    },
                    dismissAction = {
                        model.onAction(SearchCarPhotoProblemsScreenUiAction.ErrorDismiss(it))
                    }
                )
            }

            is SearchCarPhotoProblemsCommands.ShowBottomSheet -> {
                bottomSheetShown = false
            }
        }
    }

    ProblemsScreenLayout(
        data = state,
        hideSheet = bottomSheetShown,
        onAction = model::onAction
    )

    // Always enabled, so a system back press never leaves on its own and takes the same Back path
    // as the model's command.
    BackHandler(enabled = true) {
        onAction(SearchCarPhotoProblemsScreenAction.Back)
    }
}
