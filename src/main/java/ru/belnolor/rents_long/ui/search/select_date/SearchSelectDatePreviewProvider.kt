/*
 * Feeds Compose previews both SelectedDateUiData states, the empty placeholder and a filled period
 * with sample formatted strings, so each branch of the date field can be rendered.
 */
package ru.belnolor.rents_long.ui.search.select_date

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.sequenceOf

import ru.belnolor.rents_long.ui.common.SelectedDateUiData

internal class SearchSelectDatePreviewProvider : PreviewParameterProvider<SelectedDateUiData> {
    override val values = sequenceOf(
        SelectedDateUiData.NoSelection,
        SelectedDateUiData.Period(
            formattedPeriod = "10 фев, 10:00 — 16 фев, 10:00",
            formattedDaysUntil = "6 дней",
        ),
    )
}
