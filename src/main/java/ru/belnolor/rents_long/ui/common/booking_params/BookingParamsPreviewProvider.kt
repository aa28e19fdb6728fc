/*
 * Supplies Compose previews with sample BookingParamsUiData values so every rendering path of
 * BookingParamsInfo can be viewed.
 */
package ru.belnolor.rents_long.ui.common.booking_params

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.rents_long.ui.common.SelectedDateUiData

internal class BookingParamsPreviewProvider : PreviewParameterProvider<BookingParamsUiData> {
    /**
     * The getter builds a new sequence on each read. It covers a city or no city, each paired with
     * a date period or no selection, and then the loading and stub states.
     */
    override val values: Sequence<BookingParamsUiData>
        get() = sequenceOf(
            BookingParamsUiData.Content(
                "Москва",
                SelectedDateUiData.Period(
                    "29 янв, 10:00 — 4 фев, 10:00",
                    "6 дней"
                )
            ),
            BookingParamsUiData.Content(
                "Москва",
                SelectedDateUiData.NoSelection
            ),
            BookingParamsUiData.Content(
                null,
                SelectedDateUiData.Period(
                    "1 янв, 10:00 — 10 янв, 10:00",
                    "10 дней"
                )
            ),
            BookingParamsUiData.Content(
                null,
                SelectedDateUiData.NoSelection
            ),
            BookingParamsUiData.Loading,
            BookingParamsUiData.Stub,
        )

    private companion object
}
