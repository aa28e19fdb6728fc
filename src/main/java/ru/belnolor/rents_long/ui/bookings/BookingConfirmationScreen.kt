/*
 * Hosts the booking confirmation screen. It obtains a view model keyed by data.params, renders its
 * collected state through BookingConfirmationLayout, and sends layout events back to
 * processUiAction. One-off commands from the view model are translated into screen actions for the
 * caller's onAction, and system back is mapped to Back as well.
 */
package ru.belnolor.rents_long.ui.bookings

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationCommands
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationScreenAction
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationViewModel
import ru.belnolor.rents_long.ui.bookings.layouts.BookingConfirmationLayout

@Composable
fun BookingConfirmationScreenScreen(
    data: BookingConfirmationUiData,
    onAction: (BookingConfirmationScreenAction) -> Unit,
    model: BookingConfirmationViewModel = koinViewModel(parameters = { parametersOf(data.params) }),
) {
    // This is collected with lifecycle awareness, so updates pause while the lifecycle is below
    // STARTED.
    val uiData = model.stateFlow.collectAsStateWithLifecycle()
    // Both Close and system back end in Back, and OpenBooking passes its bookingId through
    // unchanged.
    ViewCommandsEffect(model.commandFlow) { navigation ->
        when (navigation) {
            is BookingConfirmationCommands.Close -> onAction(BookingConfirmationScreenAction.Back)
            is BookingConfirmationCommands.BackToCar -> onAction(BookingConfirmationScreenAction.BackToCar)
            is BookingConfirmationCommands.OpenBooking ->
                onAction(BookingConfirmationScreenAction.OpenBooking(navigation.bookingId))
        }
    }
    BookingConfirmationLayout(uiData.value, model::processUiAction)
    // Passing true intercepts every system back while this is composed, so the caller decides what
    // back does.
    BackHandler(true) { onAction(BookingConfirmationScreenAction.Back) }
}
