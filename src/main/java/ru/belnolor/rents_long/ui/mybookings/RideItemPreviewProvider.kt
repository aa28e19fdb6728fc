/*
 * Supplies sample ride items for Compose previews, so one preview function can render each
 * booking-status variant. Both items share the same id, title, period and photo. They differ only
 * in the status label's HTML-formatted text and its background colour.
 */
package ru.belnolor.rents_long.ui.mybookings

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsUiData
import ru.belnolor.rents_long.ui.common.LabelUiData

class RideItemPreviewProvider : PreviewParameterProvider<MyBookingsUiData.Data.Content.RideItem.Item> {
    /**
     * A getter rather than a stored value, so each access builds a new sequence. The preview
     * tooling creates one preview per element, in this order.
     */
    override val values: Sequence<MyBookingsUiData.Data.Content.RideItem.Item>
        get() = sequenceOf(
            MyBookingsUiData.Data.Content.RideItem.Item(
                id = "uuid",
                title = "Volkswagen Polo V",
                photoUrl = "",
                period = "28 дек — 6 янв",
                bookingStatusLabel = LabelUiData(
                    text = "<font color=\"#FFFFFF\">Завершено</font>",
                    background = LabelUiData.Background.Colorized(
                        color = ru.belnolor.design_system.compose.theme.Color.color2
                    )
                )
            ),
            MyBookingsUiData.Data.Content.RideItem.Item(
                id = "uuid",
                title = "Volkswagen Polo V",
                photoUrl = "",
                period = "28 дек — 6 янв",
                bookingStatusLabel = LabelUiData(
                    text = "<font color=\"#FFFFFF\">Нужно оплатить</font>",
                    background = LabelUiData.Background.Colorized(
                        color = ru.belnolor.design_system.compose.theme.Color.color14
                    )
                )
            )
        )
}
