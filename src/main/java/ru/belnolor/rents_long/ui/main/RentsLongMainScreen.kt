/*
 * Hosts the long-rent main screen. It collects state from a view model supplied by Koin, renders
 * one of three layouts, and converts the model's one-off commands into screen actions for the
 * caller. UI events from every layout go back to the model's onAction, while navigation leaves
 * only through onScreenAction. Both the Close command and the system back gesture produce the same
 * Close screen action.
 */
package ru.belnolor.rents_long.ui.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.deli_compose.ui.error.ErrorScreenState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.presentation.main.RentsLongMainCommands
import ru.belnolor.rents_long.presentation.main.RentsLongMainScreenAction
import ru.belnolor.rents_long.presentation.main.RentsLongMainScreenUiAction
import ru.belnolor.rents_long.presentation.main.RentsLongMainViewModel
import ru.belnolor.rents_long.presentation.main.data.LayoutMainScreenUiData
import ru.belnolor.rents_long.ui.main.layouts.content.ContentScreenState
import ru.belnolor.rents_long.ui.main.layouts.LoadingScreenState

@Suppress("ComplexMethod")
@Composable
fun RentsLongMainScreen(
    onScreenAction: (RentsLongMainScreenAction) -> Unit,
    model: RentsLongMainViewModel = koinViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    // Each command maps to one screen action, and its fields are copied across; commands without
    // data map to the object action of the same name.
    ViewCommandsEffect(model.commands) { command ->
        when (command) {
            RentsLongMainCommands.Close -> onScreenAction(RentsLongMainScreenAction.Close)
            is RentsLongMainCommands.ShowAllCars -> {
                onScreenAction(
                    RentsLongMainScreenAction.ShowAllCars(
                        regionCode = command.regionCode,
                        carFilter = command.carFilter,
                    )
                )
            }
            is RentsLongMainCommands.OpenCalendar -> {
                // Region code and car filter go inside a Payload next to the calendar info, not as
                // top-level fields as in ShowAllCars.
                onScreenAction(
                    RentsLongMainScreenAction.OpenCalendar(
                        calendarInfo = command.calendarInfo,
                        payload = RentsLongMainScreenAction.OpenCalendar.Payload(
                            regionCode = command.regionCode,
                            carFilter = command.carFilter,
                        ),
                    )
                )
            }
            is RentsLongMainCommands.OpenCar -> {
                onScreenAction(
                    RentsLongMainScreenAction.OpenCar(
                        id = command.id,
                        regionCode = command.regionCode,
                    )
                )
            }
            RentsLongMainCommands.OpenChat -> {
                onScreenAction(RentsLongMainScreenAction.OpenChat)
            }
            RentsLongMainCommands.OpenMyBookings -> {
                onScreenAction(RentsLongMainScreenAction.OpenMyBookings)
            }
        }
    }
    // Because the model's onAction is passed as a reference, every layout sends its UI actions to
    // the same handler.
    MainScreenLayout(
        data = state,
        onUiAction = model::onAction,
    )
    // Back always emits Close, replacing the default back handling, and this holds in the loading
    // and error states too.
    BackHandler(onBack = { onScreenAction(RentsLongMainScreenAction.Close) })
}

@Composable
private fun MainScreenLayout(
    data: LayoutMainScreenUiData,
    onUiAction: (UiAction) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // One layout is shown per state. Loading is matched by equality as a single object, while
        // Content and Error are matched by type.
        when (data) {
            is LayoutMainScreenUiData.Content -> {
                ContentScreenState(
                    data,
                    onAction = onUiAction,
                )
            }
            // The loading layout paints its own background and pads for system bars and the
            // keyboard, so it covers the whole box.
            LayoutMainScreenUiData.Loading -> {
                LoadingScreenState(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = AppTheme.color.background)
                        .systemBarsPadding()
                        .imePadding(),
                    onAction = onUiAction,
                )
            }
            is LayoutMainScreenUiData.Error -> {
                // Error uses the surface colour and has no fillMaxSize, so the error layout sets
                // its own size. Retry asks the model to reload. The secondary action sends Close
                // to the model rather than directly to onScreenAction.
                ErrorScreenState(
                    modifier = Modifier
                        .background(color = AppTheme.color.surface)
                        .systemBarsPadding()
                        .imePadding(),
                    data = data.errorScreenStateUiData,
                    onRetryClick = { onUiAction(RentsLongMainScreenUiAction.RefreshScreenData) },
                    secondaryAction = { onUiAction(RentsLongMainScreenUiAction.Close) },
                )
            }
        }
    }
}
