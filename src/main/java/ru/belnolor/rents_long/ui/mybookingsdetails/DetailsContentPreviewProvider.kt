/*
 * Supplies sample DetailsUiData.Content values for Compose previews. A single base object is built
 * from the first value of several sibling preview providers plus fixed strings and flags. The
 * values sequence then yields that base and one variant of it. The base is built once for each
 * provider instance, while a new sequence and copy are made on every read of values.
 */
package ru.belnolor.rents_long.ui.mybookingsdetails

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import ru.belnolor.design_system.compose.list_expandable.ExpandableListPreviewProvider
import ru.belnolor.rents_long.presentation.mybookingsdetails.data.DetailsUiData
import ru.belnolor.rents_long.ui.common.LabelUiData
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoPreviewProvider
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockPreviewProvider
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockPreviewProvider
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetParameterProvider

internal class DetailsContentPreviewProvider :
    PreviewParameterProvider<DetailsUiData.Content> {

    /**
     * The nested blocks take the first value of each sibling provider, so reordering those
     * providers changes what this preview shows. The image URL is empty, cancelButton is null, and
     * both isLoading and isBankCardEditModeEnabled are false.
     */
    private val content = DetailsUiData.Content(
        carName = "Volkswagen Polo V",
        carImageUrl = "",
        labelUiData = LabelUiData(title = "Нужно оплатить", background = null),
        bookingInfo = BookingInfoPreviewProvider().values.first(),
        paymentBlockData = PaymentDetalizationBlockPreviewProvider().values.first(),
        faqList = ExpandableListPreviewProvider().values.first(),
        isChatButtonVisible = true,
        documents = DocumentsBlockPreviewProvider().values.first(),
        paymentWidgetUiData = PaymentWidgetParameterProvider().values.first(),
        cancelButton = null,
        isLoading = false,
        isBankCardEditModeEnabled = false,
    )

    /**
     * The second entry copies the first, changing only the car name and hiding the chat button.
     */
    override val values: Sequence<DetailsUiData.Content>
        get() = sequenceOf(
            content,
            content.copy(carName = "Kia Sportage", isChatButtonVisible = false),
        )
}
