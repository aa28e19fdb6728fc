/*
 * Supplies sample states of the booking confirmation screen for Compose previews: one fully
 * populated Data state, then the Loading and Error states. The values getter builds booking info
 * rows, a payment breakdown, document links and a payment widget, then wraps them into Data. The
 * figures are kept consistent, so the breakdown, the widget and the pay button all agree. Because
 * values is a getter, each read rebuilds every list.
 */
package ru.belnolor.rents_long.ui.bookings.layouts

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.booking.confirmation.data.BookingConfirmationScreenUiData
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoUiAction
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoUiData
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockUiAction.DocumentClick
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockUiData
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockUiData.DocumentItemUiData
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiData
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiData.PaymentDetail
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiData.PaymentParts.DefaultStyleItem
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiData.PaymentParts.HorizontalDivider
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiData.PaymentParts.TotalStyleItem
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidgetUiData

/**
 * Each element of values is handed to a preview function as one screen state, so a preview using
 * this provider renders three variants.
 */
internal class BookingConfirmationLayoutPreviewProvider : PreviewParameterProvider<BookingConfirmationScreenUiData> {
    /**
     * This is a custom getter with no backing field, so nothing is cached. extraItems is read at
     * call time, after construction, so declaring it below the getter causes no
     * initialization-order problem.
     */
    override val values: Sequence<BookingConfirmationScreenUiData>
        get() {
            // Four summary rows in display order: address, date range, tariff with its conditions,
            // and the car row. Only the first row (a Copy action) and the last row (a Deeplink
            // action) wrap an action in ItemClick; the two middle rows pass null as action.
            val bookingInfo =
                listOf(
                    BookingInfoUiData(
                        leadIcon = ComponentIcon.Image.Drawable(R.drawable.o),
                        title = "Москва, Примерная, 1",
                        subtitle = "Доставим сюда",
                        action =
                        BookingInfoUiAction.ItemClick(
                            action = UiBlockAction.Copy("coordinates", null),
                        ),
                    ),
                    BookingInfoUiData(
                        leadIcon = ComponentIcon.Image.Drawable(R.drawable.f),
                        title = "29 янв, 10:00 — 4 фев, 10:00",
                        subtitle = "6 дней",
                        action = null,
                    ),
                    BookingInfoUiData(
                        leadIcon = ComponentIcon.Image.Drawable(R.drawable.l),
                        title = "Тариф Оптимальный",
                        subtitle =
                        "Бесплатная отмена брони до 28 января, " +
                            "250 км за весь период, " +
                            "Подстраховка с покрытием половины ущерба",
                        action = null,
                    ),
                    BookingInfoUiData(
                        leadIcon = ComponentIcon.Image.Drawable(R.drawable.l),
                        title = "О машине",
                        subtitle = null,
                        action =
                        BookingInfoUiAction.ItemClick(
                            UiBlockAction.Deeplink(
                                deeplink =
                                "examplecar://long_rents/car?configurationId=1" +
                                    "&regionCode=msk",
                            ),
                        ),
                    ),
                )

            // Breakdown rows with HorizontalDivider separators between the groups: charges,
            // discount, total, then how the total is paid. The figures add up: 200 + 40 300 − 6
            // 300 = 34 200, and the prepayment 5 200 plus the later charge 29 000 also gives 34
            // 200.
            val paymentDetalization =
                listOf(
                    DefaultStyleItem(
                        PaymentDetail(
                            title = "Доставка",
                            description = "",
                            value = "200 ₽",
                        ),
                    ),
                    DefaultStyleItem(
                        PaymentDetail(
                            title = "Тариф Оптимальный 6 дней и 250 км",
                            description = "",
                            value = "40 300 ₽",
                        ),
                    ),
                    HorizontalDivider,
                    DefaultStyleItem(
                        PaymentDetail(
                            title = "Скидка за бронь от 6 дней",
                            description = "",
                            value = "-6 300 ₽",
                        ),
                    ),
                    HorizontalDivider,
                    TotalStyleItem(
                        PaymentDetail(
                            title = "Итого",
                            description = "",
                            value = "34 200 ₽",
                        ),
                    ),
                    HorizontalDivider,
                    DefaultStyleItem(
                        PaymentDetail(
                            title = "Предоплата",
                            description = "Оплачено",
                            value = "5 200 ₽",
                        ),
                    ),
                    DefaultStyleItem(
                        PaymentDetail(
                            title = "Спишем 29 января",
                            description = "",
                            value = "29 000 ₽",
                        ),
                    ),
                )

            // Wraps the row list into the block model that Data expects as paymentBlock.
            val paymentBlock = PaymentDetalizationBlockUiData(paymentDetalization)

            // Two document rows, each a DocumentClick around a UrlApp action; the url argument is
            // named and the second argument is passed by position.
            val documentsItem =
                listOf(
                    DocumentItemUiData(
                        title = "Договор Examplecar",
                        action =
                        DocumentClick(
                            UiBlockAction.UrlApp(
                                url = "someUrl",
                                "urlApp",
                            ),
                        ),
                    ),
                    DocumentItemUiData(
                        title = "Договор аренды",
                        action =
                        DocumentClick(
                            UiBlockAction.UrlApp(
                                url = "someUrl",
                                "urlApp",
                            ),
                        ),
                    ),
                )

            // Widget values matching the breakdown: totalValue repeats the 34 200 total, and the
            // two progress parts mirror the prepaid 5 200 (isCompleted true) and the pending 29
            // 000. The button title carries the remaining 29 000. The part weights are 35.0 and
            // 65.0, which sum to 100.
            val paymentWidget =
                PaymentWidgetUiData(
                    totalValue = "Итого 34 200 ₽",
                    description = "Вернём деньги при отмене до 28 января",
                    payProgress =
                    listOf(
                        PaymentWidgetUiData.ProgressPart(
                            title = "Оплачено",
                            value = "5200 ₽",
                            weight = 35.0,
                            isCompleted = true,
                        ),
                        PaymentWidgetUiData.ProgressPart(
                            title = "Спишем 29 января",
                            value = "29 000 ₽",
                            weight = 65.0,
                            isCompleted = false,
                        ),
                    ),
                    payButtonState =
                    PaymentWidgetUiData.PaymentButton.Content(
                        title = "Оплатить 29 000 Р",
                    ),
                )

            // The order here sets the preview order: the full Data state first, then the Loading
            // and Error objects. The unnamed null fills, by position, the parameter between
            // paymentWidget and extraItems. isMoveFromTankEnabled is true in this sample.
            return sequenceOf(
                BookingConfirmationScreenUiData.Data(
                    title = "Exeed RX",
                    subtitle = "",
                    bookingInfo = bookingInfo,
                    paymentBlock = paymentBlock,
                    documentsBlock = DocumentsBlockUiData(documentsItem),
                    paymentWidget = paymentWidget,
                    null,
                    extraItems = extraItems,
                    isMoveFromTankEnabled = true,
                ),
                BookingConfirmationScreenUiData.Loading,
                BookingConfirmationScreenUiData.Error,
            )
        }

    /**
     * Nullable list of BoxScope composable lambdas passed on as Data.extraItems. Nothing in this
     * class assigns it, so every Data preview is built with null.
     */
    private var extraItems: List<@Composable BoxScope.() -> Unit>? = null
}
