/*
 * Describes the booking details screen as exactly one of three states: loading, an error that
 * carries ready error-screen data, or content. Content bundles every block the screen renders, and
 * its payment widget and cancel button are nullable so the screen can leave them out.
 */
package ru.belnolor.rents_long.presentation.mybookingsdetails.data

import androidx.compose.runtime.Immutable
import ru.belnolor.deli_compose.ui.error.ErrorScreenStateUiData
import ru.belnolor.design_system.compose.list_expandable.ExpandableListUiData
import ru.belnolor.rents_long.ui.common.LabelUiData
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoUiData
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockUiData
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiData
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiData
import ru.belnolor.rents_long_api.domain.entity.common.Action

@Immutable
sealed interface DetailsUiData {

    data object Loading : DetailsUiData

    data class Error(val errorStateUiData: ErrorScreenStateUiData) : DetailsUiData

    data class Content(
        val carName: String,
        val carImageUrl: String,
        val labelUiData: LabelUiData,
        val bookingInfo: List<BookingInfoUiData>,
        val paymentBlockData: PaymentDetalizationBlockUiData,
        val faqList: ExpandableListUiData,
        val isChatButtonVisible: Boolean,
        val documents: DocumentsBlockUiData,
        val paymentWidgetUiData: PaymentWidgetUiData?,
        val cancelButton: CancelButton?,
        val isLoading: Boolean,
        val isBankCardEditModeEnabled: Boolean,
    ) : DetailsUiData {

        /**
         * Holds only an Ok action. The mapper builds one only from a cancel action whose value is
         * non-blank; otherwise the field stays null.
         */
        data class CancelButton(val action: Action.Ok)
    }
}
