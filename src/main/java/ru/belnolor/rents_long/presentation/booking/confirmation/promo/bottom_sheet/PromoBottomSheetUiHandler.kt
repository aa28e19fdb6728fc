/*
 * Holds a shared flow of PromoBottomSheetCommands that the view model re-exposes for the bottom
 * sheet to collect; each send method emits one command with tryEmit, which never suspends and
 * instead drops the command, returning false, when the flow cannot accept it.
 */
package ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.rents_long.ui.bookings.promo.bottom_sheet.PromoBottomSheetCommands

/**
 * Обработчик UI событий для PromoBottomSheet.
 */
class PromoBottomSheetUiHandler {

    private val events = createEventSharedFlow<PromoBottomSheetCommands>()
    val eventsFlow: Flow<PromoBottomSheetCommands> = events.asSharedFlow()

    fun sendLoading() {
        events.tryEmit(PromoBottomSheetCommands.Loading)
    }

    fun sendError() {
        events.tryEmit(PromoBottomSheetCommands.Error)
    }

    fun sendClose() {
        events.tryEmit(PromoBottomSheetCommands.Close)
    }
}
