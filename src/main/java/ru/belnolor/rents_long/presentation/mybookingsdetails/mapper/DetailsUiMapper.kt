/*
 * Turns a domain BookingDetails into the Content state of the details screen, and also builds the
 * error state. createDetailsContent hands each block to an injected mapper and reduces the confirm
 * and cancel actions to usable Ok actions. It sets card edit mode from whether a payment widget
 * was produced. The chat flag is read once per mapper instance, and the error screen's strings
 * come through the ResourceManager.
 */
package ru.belnolor.rents_long.presentation.mybookingsdetails.mapper

import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.deli_compose.ui.error.ErrorScreenStateUiData
import ru.belnolor.design_system.compose.theme.Color
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.common.mapper.BookingInfoUiDataMapper
import ru.belnolor.rents_long.presentation.common.mapper.PaymentWidgetMapper
import ru.belnolor.rents_long.presentation.mybookingsdetails.data.DetailsUiData.Content
import ru.belnolor.rents_long.ui.common.LabelUiData
import ru.belnolor.rents_long.ui.common.LabelUiData.Background
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockMapper
import ru.belnolor.rents_long.ui.common.faqblock.FaqBlockMapper
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiMapper
import ru.belnolor.rents_long_api.domain.entity.booking_details.BookingDetails
import ru.belnolor.rents_long_api.domain.entity.common.Action
import ru.belnolor.util.domain.ResourceManager

class DetailsUiMapper(
    private val paymentDetailsMapper: PaymentDetalizationBlockUiMapper,
    private val faqBlockMapper: FaqBlockMapper,
    private val bookingInfoMapper: BookingInfoUiDataMapper,
    private val documentsBlockMapper: DocumentsBlockMapper,
    private val paymentWidgetMapper: PaymentWidgetMapper,
    private val resourceManager: ResourceManager,
) {

    /**
     * Read once, when the mapper is created, so a later toggle change is seen only by a new
     * instance.
     */
    private val isFosChatEnabled = Feature.FosChat.isEnabled()

    // Only an Ok action with a non-blank value is kept
    private fun Action?.toOkAction(): Action.Ok? {
        return (this as? Action.Ok)
            ?.value
            ?.takeIf { it.isNotBlank() }
            ?.let { value -> Action.Ok(value) }
    }

    /**
     * Yields null, which hides the cancel button, when the action is missing, is not Ok, or is
     * blank. For example, Ok with "  " gives null.
     */
    private fun Action?.toCancelButton(): Content.CancelButton? {
        return toOkAction()?.let { okAction -> Content.CancelButton(okAction) }
    }

    /**
     * selectedFaqItem is passed unchanged to the FAQ mapper. The returned Content always has
     * isLoading set to false.
     */
    fun createDetailsContent(
        bookingDetails: BookingDetails,
        selectedFaqItem: Int?,
    ): Content {
        // A missing, blank or non-Ok confirm action becomes null before it reaches the widget
        // mapper, so that mapper never receives an unusable confirm button.
        val confirmAction = bookingDetails.confirmAction.toOkAction()
        // The pay button starts not loading; Content reports edit mode from the result below.
        val paymentWidgetData = paymentWidgetMapper.mapPaymentWidget(
            paymentData = bookingDetails.paymentWidgetData,
            confirmButton = confirmAction,
            isPayButtonLoading = false,
        )
        // The image url falls back to an empty string, and the status label always uses gray717375.
        return Content(
            carName = bookingDetails.carInfo.title,
            carImageUrl = bookingDetails.carInfo.imageUrl.nullToEmpty(),
            labelUiData = LabelUiData(
                title = bookingDetails.status,
                background = Background.Colorized(Color.gray717375),
            ),
            bookingInfo = bookingInfoMapper.mapToUiData(bookingDetails.bookingInfo),
            paymentBlockData = paymentDetailsMapper.map(bookingDetails.details),
            faqList = faqBlockMapper.toExpandableList(bookingDetails.faq, selectedFaqItem),
            isChatButtonVisible = isFosChatEnabled,
            documents = documentsBlockMapper.toUiData(bookingDetails.documents),
            paymentWidgetUiData = paymentWidgetData,
            cancelButton = bookingDetails.cancelAction.toCancelButton(),
            isLoading = false,
            isBankCardEditModeEnabled = paymentWidgetData != null,
        )
    }

    /**
     * The error screen offers a retry and a way back.
     */
    fun createErrorScreenState() = ErrorScreenStateUiData(
        errorMessageText = resourceManager.getString(R.string.V),
        retryButtonTitle = resourceManager.getString(R.string.z),
        hasCloseButton = false,
        hasBackButton = true,
    )
}
