/*
 * Holds the confirmation screen's UI state and its one-off navigation commands for the view model.
 * The state is a StateFlow that starts as Loading. showLoading, showError and showDetails replace
 * it wholesale, and showDetails first maps the domain details through the mapper.
 * setPaymentButtonLoading is the only call that edits the current state. Commands go through a
 * SharedFlow without replay, so each command reaches only the collectors that are active when it
 * is emitted.
 */
package ru.belnolor.rents_long.presentation.booking.confirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.rents_long.presentation.booking.confirmation.data.BookingConfirmationScreenUiData
import ru.belnolor.rents_long.presentation.booking.confirmation.mapper.BookingConfirmationUiMapper
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiData
import ru.belnolor.rents_long_api.domain.entity.booking.BookingConfirmationDetails

class BookingConfirmationUiHandler(private val uiMapper: BookingConfirmationUiMapper) {

    private val mutableState = MutableStateFlow<BookingConfirmationScreenUiData>(
        value = BookingConfirmationScreenUiData.Loading,
    )

    // Unbounded buffer so that tryEmit never drops a command
    private val mutableCommands = MutableSharedFlow<BookingConfirmationCommands>(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    val state = mutableState.asStateFlow()
    val commandFlow: Flow<BookingConfirmationCommands> = mutableCommands.asSharedFlow()

    fun closeScreen() {
        mutableCommands.tryEmit(value = BookingConfirmationCommands.Close)
    }

    fun backToCar() {
        mutableCommands.tryEmit(value = BookingConfirmationCommands.BackToCar)
    }

    fun openBooking(bookingId: String) {
        mutableCommands.tryEmit(
            value = BookingConfirmationCommands.OpenBooking(bookingId = bookingId),
        )
    }

    /**
     * Replaces whatever state is current, including a Data state whose payment button is loading.
     */
    fun showDetails(bookingConfirmationDetails: BookingConfirmationDetails) {
        mutableState.update {
            uiMapper.map(bookingConfirmationDetails)
        }
    }

    fun showLoading() {
        mutableState.update {
            BookingConfirmationScreenUiData.Loading
        }
    }

    fun showError() {
        mutableState.update {
            BookingConfirmationScreenUiData.Error
        }
    }

    /**
     * A Data state keeps its content and only gets isLoading = true and a Loading payment button.
     * A null payment widget stays null, and any non-Data state such as Loading or Error becomes
     * plain Loading.
     */
    fun setPaymentButtonLoading() {
        mutableState.update { state ->
            when (state) {
                is BookingConfirmationScreenUiData.Data -> state.copy(
                    isLoading = true,
                    paymentWidgetUiData = state.paymentWidgetUiData?.copy(
                        paymentButton = PaymentWidgetUiData.PaymentButton.Loading,
                    ),
                )

                else -> BookingConfirmationScreenUiData.Loading
            }
        }
    }
}
