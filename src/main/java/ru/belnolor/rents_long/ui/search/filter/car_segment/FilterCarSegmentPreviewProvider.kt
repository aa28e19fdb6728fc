/*
 * Supplies Compose previews with five segment lists that differ in length and in how many entries
 * are selected. createSegments takes names from the front of a fixed list, uses each one's
 * position as its id, and marks the leading entries as selected. All tiles share one drawable.
 */
package ru.belnolor.rents_long.ui.search.filter.car_segment

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

internal class FilterCarSegmentPreviewProvider : PreviewParameterProvider<List<FilterCarSegmentUiData>> {

    /**
     * A getter rather than an initializer, so segments, declared later, is already set when the
     * sequence is built.
     */
    override val values: Sequence<List<FilterCarSegmentUiData>>
        get() = sequenceOf(
            createSegments(countSegments = 4, countSelectedSegments = 0),
            createSegments(countSegments = 4, countSelectedSegments = 1),
            createSegments(countSegments = 3, countSelectedSegments = 1),
            createSegments(countSegments = 2, countSelectedSegments = 1),
            createSegments(countSegments = 4, countSelectedSegments = 4),
        )

    /**
     * For countSegments = 3 and countSelectedSegments = 1, this yields ids 0, 1, 2 with only id 0
     * selected.
     */
    private fun createSegments(
        countSegments: Int,
        countSelectedSegments: Int,
    ): List<FilterCarSegmentUiData> = segments.take(countSegments).mapIndexed { index, name ->
        FilterCarSegmentUiData(
            id = CarSegment.Id(value = index),
            name = name,
            icon = ComponentIcon.Image.Drawable(resId = R.drawable.auto),
            isSelected = index < countSelectedSegments,
        )
    }

    /**
     * Order matters: take keeps the first names, so smaller previews always drop entries from the
     * end.
     */
    private val segments = listOf(
        "Эконом",
        "Комфорт",
        "Бизнес",
        "Люкс",
    )
}
