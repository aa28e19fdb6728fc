/*
 * Turns domain BookingConfirmationDetails into the Data state of the confirmation screen. Booking
 * info, payment detalization, the payment widget and documents are each handed to an injected
 * mapper, while the car fields, additional info rows and the promo code are mapped inline. The
 * result is always the loaded Data variant with both loading flags off; Loading and Error states
 * are never produced here.
 */
package ru.belnolor.rents_long.presentation.booking.confirmation.mapper

import ru.belnolor.core_entity.entity.common.orEmpty
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.booking.confirmation.data.BookingConfirmationScreenUiData
import ru.belnolor.rents_long.presentation.common.data.CarInfoUiData
import ru.belnolor.rents_long.presentation.common.mapper.BookingInfoUiDataMapper
import ru.belnolor.rents_long.presentation.common.mapper.PaymentWidgetMapper
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockMapper
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiMapper
import ru.belnolor.rents_long_api.domain.entity.booking.BookingConfirmationDetails
import ru.belnolor.rents_long_api.domain.entity.common.Action

/**
 * Маппер данных для отображения на экране подтверждения бронирования.
 */
class BookingConfirmationUiMapper(
    private val bookingInfoUiDataMapper: BookingInfoUiDataMapper,
    private val paymentDetailsMapper: PaymentDetalizationBlockUiMapper,
    private val documentsBlockMapper: DocumentsBlockMapper,
    private val paymentWidgetMapper: PaymentWidgetMapper
) {

    /**
     * Keeps the confirm action only when it is an Action.Ok with a non-blank value, rebuilding it
     * from that value; null, any other Action, or Ok("  ") gives null, so no confirm button is
     * passed to the widget mapper.
     */
    private fun Action?.nonBlankOkAction() = (this as? Action.Ok)
        ?.value?.ifBlank { null }?.let(Action::Ok)

    @Suppress("LongMethod")
    fun map(bookingConfirmationDetails: BookingConfirmationDetails): BookingConfirmationScreenUiData.Data {
        val carModel = bookingConfirmationDetails.carInfo.title
        val carImageUrl = bookingConfirmationDetails.carInfo.imageUrl.orEmpty()
        val bookingInfoList = bookingInfoUiDataMapper.mapToUiData(bookingConfirmationDetails.bookingInfo)
        val uiPaymentData = paymentDetailsMapper.map(bookingConfirmationDetails.details)
        val paymentWidgetData = paymentWidgetMapper.mapPaymentWidget(
            paymentData = bookingConfirmationDetails.totalInfo,
            confirmButton = bookingConfirmationDetails.confirmAction
                .nonBlankOkAction(),
            isPayButtonLoading = false
        )
        // Each additional info item becomes one CarInfoUiData in the same order; a missing icon
        // URL goes through orEmpty so the Url icon is always built from a String.
        val additionalInfo = bookingConfirmationDetails.additionalInfo.map { info ->
            CarInfoUiData(
                icon = ComponentIcon.Image.Url(info.iconUrl.orEmpty()),
                title = info.title,
                subtitle = info.subtitle
            )
        }
        val documents = documentsBlockMapper.toUiData(bookingConfirmationDetails.documents)
        // promoCode stays null when the details carry no promo info.
        return BookingConfirmationScreenUiData.Data(
            carModel = carModel,
            carImageUrl = carImageUrl,
            bookingInfo = bookingInfoList,
            paymentBlockData = uiPaymentData,
            documents = documents,
            paymentWidgetUiData = paymentWidgetData,
            promoCode = bookingConfirmationDetails.promoInfo?.promoCode,
            additionalInfo = additionalInfo,
            isLoading = false
        )
    }
}
