/*
 * Connects the screen to a SearchViewModel that Koin supplies with the incoming data, and draws
 * SearchLayout from the model's state. One-off commands from the model become navigation actions
 * for the caller, except Filter, which only changes which filter the layout shows. A period passed
 * in from outside is pushed into the model whenever it changes. System back closes the whole
 * screen.
 */
package ru.belnolor.rents_long.ui.search

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.rents_long.presentation.search.SearchCommands
import ru.belnolor.rents_long.presentation.search.SearchScreenAction
import ru.belnolor.rents_long.presentation.search.SearchViewModel
import ru.belnolor.rents_long.ui.search.layout.SearchLayout
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod

@Composable
@Suppress("LongMethod")
fun SearchScreen(
    data: SearchScreenUiData,
    onAction: (SearchScreenAction) -> Unit,
    model: SearchViewModel = koinViewModel(parameters = { parametersOf(data) }),
) {
    // The state is collected only while the lifecycle is at least STARTED, so updates pause while
    // the screen is in the background.
    val layoutUiData: SearchLayoutUiData by model.state.collectAsStateWithLifecycle()
    // The layout receives the state holder itself and may reset the selection
    val selectedFilter = remember { mutableStateOf<SearchCommands.Filter.Selector?>(null) }

    // Filter commands never reach the caller: they set the local selection that SearchLayout
    // reads, and a null selector clears it.
    ViewCommandsEffect(model.events) { commands ->
        when (commands) {
            is SearchCommands.Back -> onAction(SearchScreenAction.Back)
            is SearchCommands.Close -> onAction(SearchScreenAction.Close)
            is SearchCommands.Filter -> selectedFilter.value = commands.selector
            is SearchCommands.OpenCalendar -> onAction(
                SearchScreenAction.OpenCalendar(
                    calendarInfo = commands.calendarInfo,
                    dateTimePeriod = commands.dateTimePeriod,
                )
            )
            is SearchCommands.OpenCar -> onAction(
                SearchScreenAction.OpenCar(
                    id = commands.id,
                    regionCode = commands.regionCode,
                    dateTimePeriod = commands.dateTimePeriod,
                )
            )
        }
    }

    val dateTimePeriod: DateTimePeriod? = data.data.dateTimePeriod
    // Keyed on the period, so the model is told on first composition and again only when the
    // period changes, including when it changes to null.
    LaunchedEffect(dateTimePeriod) {
        model.onPeriodSelected(dateTimePeriod)
    }

    // Layout events go straight to the model, which may answer through its state or its command
    // stream.
    SearchLayout(layoutUiData, selectedFilter, model::onAction)

    // Always enabled, so system back sends Close rather than Back, unlike the model's Back
    // command.
    BackHandler(enabled = true) {
        onAction(SearchScreenAction.Close)
    }
}
