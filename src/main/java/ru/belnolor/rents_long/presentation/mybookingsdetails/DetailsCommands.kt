/*
 * One-shot commands the details handler emits for the screen: go back, open chat, open feedback
 * with start params, or show a bottom sheet.
 */
package ru.belnolor.rents_long.presentation.mybookingsdetails

import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rents_long.ui.mybookingsdetails.cancel.CancelBookingUiData

sealed interface DetailsCommands {

    data object Back : DetailsCommands

    data object OpenChat : DetailsCommands

    /**
     * A null type is what openBottomSheet sends; CancelBooking carries either its loading or its
     * data state.
     */
    data class BottomSheet(val type: Type?) : DetailsCommands {

        sealed interface Type {

            data class CancelBooking(val uiData: CancelBookingUiData) : Type
        }
    }

    data class OpenFeedback(val params: RentFeedbackStartParams) : DetailsCommands
}
