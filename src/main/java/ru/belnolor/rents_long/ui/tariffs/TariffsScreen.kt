/*
 * Connects a TariffsViewModel, which Koin creates from the screen's params, to TariffsLayout. The
 * view model's state is collected with lifecycle awareness and rendered, and layout actions go
 * back to the view model. One-shot commands from the view model's flow become TariffsScreenAction
 * values for the caller, and so does the system back press. The caller never talks to the view
 * model directly; it only receives navigation actions.
 */
package ru.belnolor.rents_long.ui.tariffs

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.rents_long.presentation.tariffs.TariffsCommands
import ru.belnolor.rents_long.presentation.tariffs.TariffsScreenAction
import ru.belnolor.rents_long.presentation.tariffs.TariffsViewModel
import ru.belnolor.rents_long.ui.tariffs.layout.TariffsLayout

@Composable
fun TariffsScreen(
    data: TariffsUiData,
    onAction: (TariffsScreenAction) -> Unit,
    viewModel: TariffsViewModel = koinViewModel {
        // These parameters apply only when the view model is first created, so later changes to
        // data.params reach it only through the effect below.
        parametersOf(data.params)
    },
) {
    val layoutData by viewModel.state.collectAsStateWithLifecycle()

    ViewCommandsEffect(viewModel.flow) { commands ->
        when (commands) {
            is TariffsCommands.Back -> onAction(TariffsScreenAction.Back)
            is TariffsCommands.OpenCalendar -> onAction(
                TariffsScreenAction.OpenCalendar(commands.calendarInfo, commands.dateTimePeriod)
            )

            is TariffsCommands.SelectAddress -> onAction(
                TariffsScreenAction.SelectAddress(
                    commands.carId,
                    commands.regionCode,
                    commands.tariffId,
                    commands.dateTimePeriod
                )
            )
        }
    }

    val dateTimePeriod = data.params.dateSelection.dateTimePeriod
    // Keyed on the period, so the view model gets it on first composition and again whenever a
    // different period arrives, not on every recomposition.
    LaunchedEffect(dateTimePeriod) {
        viewModel.setDateTimePeriod(dateTimePeriod)
    }

    TariffsLayout(
        data = layoutData,
        onAction = viewModel::onAction,
    )

    BackHandler(enabled = true) {
        onAction(TariffsScreenAction.Back)
    }
}
