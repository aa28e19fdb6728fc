/*
 * Supplies Compose previews with one picker input per variant of the sealed data type, all built
 * from a midnight start and a noon selection.
 */
package ru.belnolor.design_system.compose.calendar.time_picker

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import java.time.LocalTime

internal class TimePickerPreviewProvider : PreviewParameterProvider<TimePickerUiData> {

    /**
     * Every preview range starts here; from midnight, plusHours(18) gives 18:00 and plusHours(23)
     * gives 23:00, so the 12:00 selection lies inside each range.
     */
    private var startTime: LocalTime = LocalTime.MIDNIGHT

    override val values: Sequence<TimePickerUiData>
        get() = sequenceOf(
            TimePickerUiData.Default(
                TimePickerUiData.TimeData(
                    start = startTime,
                    end = startTime.plusHours(18),
                    selected = LocalTime.of(12, 0),
                ),
                TimePickerUiData.TimeData(
                    start = startTime,
                    end = startTime.plusHours(23),
                    selected = LocalTime.of(12, 0),
                ),
            ),
            TimePickerUiData.SingleReturn(
                TimePickerUiData.TimeData(
                    start = startTime,
                    end = startTime.plusHours(18),
                    selected = LocalTime.of(12, 0),
                ),
            ),
        )
}
