/*
 * Supplies sample rows for Compose previews of the booking info block. The single list covers each
 * case the block handles: a Copy action that shows the copy icon, two rows without an action and
 * so without a right icon, and a Deeplink row with no subtitle that shows the chevron.
 */
package ru.belnolor.rents_long.ui.common.booking_info

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ComponentIcon

class BookingInfoPreviewProvider : PreviewParameterProvider<List<BookingInfoUiData>> {
    /**
     * This is a getter, so a new sequence and list are built on every read. The sequence has one
     * element, so there is a single preview variant holding all four rows.
     */
    override val values: Sequence<List<BookingInfoUiData>>
        get() = sequenceOf(
            listOf(
                BookingInfoUiData(
                    icon = ComponentIcon.Image.Drawable(ru.belnolor.rents_long.R.drawable.o),
                    title = "Москва, Примерная улица, 1",
                    subtitle = "Доставим сюда",
                    uiAction = BookingInfoUiAction.ItemClick(
                        UiBlockAction.Copy(
                            value = "coordinates",
                            toast = null
                        )
                    )
                ),
                BookingInfoUiData(
                    icon = ComponentIcon.Image.Drawable(ru.belnolor.rents_long.R.drawable.f),
                    title = "29 янв, 10:00 — 4 фев, 10:00",
                    subtitle = "6 дней",
                    uiAction = null
                ),
                BookingInfoUiData(
                    icon = ComponentIcon.Image.Drawable(ru.belnolor.rents_long.R.drawable.l),
                    title = "Тариф Оптимальный",
                    subtitle = "Бесплатная отмена брони до 28 января, 250 км за весь период, Подстраховка с покрытием половины ущерба",
                    uiAction = null
                ),
                BookingInfoUiData(
                    icon = ComponentIcon.Image.Drawable(ru.belnolor.rents_long.R.drawable.l),
                    title = "О машине",
                    subtitle = null,
                    uiAction = BookingInfoUiAction.ItemClick(
                        UiBlockAction.Deeplink("belnolor://long_rents/car?configurationId=1&regionCode=msk")
                    )
                )
            )
        )
}
