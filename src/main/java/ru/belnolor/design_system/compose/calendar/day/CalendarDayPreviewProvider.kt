/*
 * Supplies Compose previews with one value of every selected subtype and two Simple days. The two
 * Simple days are enabled with an underline and disabled without one, so both branches of each
 * flag are shown.
 */
package ru.belnolor.design_system.compose.calendar.day

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence

internal class CalendarDayPreviewProvider : PreviewParameterProvider<CalendarDayUiData> {

    /**
     * All eight entries share this one label, so previews differ only in type and flags.
     */
    private val text = ""

    /**
     * Declared as a getter, so a new sequence is built each time values is read.
     */
    override val values: Sequence<CalendarDayUiData>
        get() = sequenceOf(
            // Simple
            CalendarDayUiData.Simple(
                text = text,
                isEnabled = true,
                isUnderlined = true
            ),
            CalendarDayUiData.Simple(
                text = text,
                isEnabled = false,
                isUnderlined = false
            ),

            // one
            CalendarDayUiData.Selected.One(text),

            // edge
            CalendarDayUiData.Selected.Period.Edge.Start(text),
            CalendarDayUiData.Selected.Period.Edge.End(text),

            // body
            CalendarDayUiData.Selected.Period.Body.Left(text),
            CalendarDayUiData.Selected.Period.Body.Right(text),
            CalendarDayUiData.Selected.Period.Body.Middle(text),
        )
}
