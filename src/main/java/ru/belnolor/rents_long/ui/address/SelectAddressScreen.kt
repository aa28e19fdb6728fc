/*
 * Address selection screen that turns SelectAddressViewModel commands into navigation actions for
 * the caller. ViewCommandsEffect collects the view model's command stream and maps each of the
 * three commands to the matching SelectAddressScreenAction, passing its fields through unchanged.
 * A system back press sends the same Back action as the Back command. The drawn content is only a
 * full-width box in the theme background colour.
 */
package ru.belnolor.rents_long.ui.address

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.presentation.address.SelectAddressCommands
import ru.belnolor.rents_long.presentation.address.SelectAddressScreenAction
import ru.belnolor.rents_long.presentation.address.SelectAddressViewModel

/**
 * The view model is keyed by data.screenData through Koin parameters; the default lets previews or tests
 * pass their own.
 */
@Composable
fun SelectAddressScreen(
    data: SelectAddressUiData,
    actionConsumer: (SelectAddressScreenAction) -> Unit,
    viewModel: SelectAddressViewModel = koinViewModel(
        parameters = { parametersOf(data.screenData) }
    ),
) {
    // The booking branch passes carId, regionCode, tariffId, dateTimePeriod and deliveryLocation
    // by position, so this order must match the action's constructor.
    ViewCommandsEffect(viewModel.commands) { command ->
        when (command) {
            is SelectAddressCommands.Back -> actionConsumer(
                SelectAddressScreenAction.Back
            )

            is SelectAddressCommands.OpenAddressSelect -> actionConsumer(
                SelectAddressScreenAction.OpenAddressSelect(
                    command.regionCode
                )
            )

            is SelectAddressCommands.OpenBookingConfirmation -> actionConsumer(
                SelectAddressScreenAction.OpenBookingConfirmation(
                    command.carId,
                    command.regionCode,
                    command.tariffId,
                    command.dateTimePeriod,
                    command.deliveryLocation
                )
            )
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.color.background)
    )

    fun onBackPressed() = actionConsumer(SelectAddressScreenAction.Back)

    // While this screen is composed, BackHandler is enabled by default and takes the system back
    // press. Back then goes to actionConsumer instead of the activity's default handling.
    BackHandler { onBackPressed() }
}
