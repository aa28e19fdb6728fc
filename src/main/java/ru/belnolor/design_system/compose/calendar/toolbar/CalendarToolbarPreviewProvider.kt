/*
 * Supplies two toolbar samples for previews with the same title, differing only in action type, so
 * both the left arrow and the right close button get rendered.
 */
package ru.belnolor.design_system.compose.calendar.toolbar

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.compose.calendar.CalendarUiData

internal class CalendarToolbarPreviewProvider : PreviewParameterProvider<CalendarToolbarUiData> {

    /**
     * The getter builds a new sequence with fresh instances each time values is read.
     */
    override val values: Sequence<CalendarToolbarUiData>
        get() = sequenceOf(
            CalendarToolbarUiData(
                title = AnnotatedString("Выберите даты"),
                toolbarActionType = CalendarUiData.Configuration.ToolbarActionType.Close,
            ),
            CalendarToolbarUiData(
                title = AnnotatedString("Выберите даты"),
                toolbarActionType = CalendarUiData.Configuration.ToolbarActionType.Back,
            ),
        )
}
