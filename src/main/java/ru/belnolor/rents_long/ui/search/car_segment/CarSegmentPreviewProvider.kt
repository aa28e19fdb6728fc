/*
 * Supplies two sample car-segment tiles to Compose previews, one unselected and one selected, so
 * each selection state is rendered. Both samples share the same preview drawable.
 */
package ru.belnolor.rents_long.ui.search.car_segment

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

class CarSegmentPreviewProvider : PreviewParameterProvider<FilterCarSegmentUiData> {
    /**
     * The getter builds a new sequence on every read. Ids 0 and 1 differ, so the two samples
     * differ in id, title and selection.
     */
    override val values: Sequence<FilterCarSegmentUiData>
        get() = sequenceOf(
            FilterCarSegmentUiData(
                id = CarSegment.Id(0),
                title = "Эконом",
                image = ComponentIcon.Image.Drawable(R.drawable.car_segment_preview),
                isSelected = false,
            ),
            FilterCarSegmentUiData(
                id = CarSegment.Id(1),
                title = "Комфорт",
                image = ComponentIcon.Image.Drawable(R.drawable.car_segment_preview),
                isSelected = true,
            ),
        )
}
