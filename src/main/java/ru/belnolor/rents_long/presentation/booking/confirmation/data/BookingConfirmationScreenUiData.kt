package ru.belnolor.rents_long.presentation.booking.confirmation.data

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoUiData
import ru.belnolor.rents_long.presentation.common.data.CarInfoUiData
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockUiData
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiData
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiData

/**
 * Состояние UI для BookingConfirmationScreen.
 */
@Immutable
sealed interface BookingConfirmationScreenUiData {

    /**
     * Состояние ошибки.
     */
    data object Error : BookingConfirmationScreenUiData

    /**
     * Состояние загрузки.
     */
    data object Loading : BookingConfirmationScreenUiData

    /**
     * Данные для отображения на экране подтверждения бронирования.
     */
    data class Data(
        val carModel: String,
        val carImageUrl: String,
        val bookingInfo: List<BookingInfoUiData>,
        val paymentBlockData: PaymentDetalizationBlockUiData,
        val documents: DocumentsBlockUiData,
        val paymentWidgetUiData: PaymentWidgetUiData?,
        val promoCode: String?,
        val additionalInfo: List<CarInfoUiData>,
        val isLoading: Boolean
    ) : BookingConfirmationScreenUiData
}
