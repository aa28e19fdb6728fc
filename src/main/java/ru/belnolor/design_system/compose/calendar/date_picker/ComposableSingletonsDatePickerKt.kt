/*
 * Supplies two reusable composable lambdas that take a calendar month and a month-description
 * slot, ignore the month, and pass the slot to MonthBodyEntry or MonthContainerEntry.
 */
package ru.belnolor.design_system.compose.calendar.date_picker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.calendar.entity.internal.CalendarMonth

@Suppress("unused")
public object ComposableSingletonsDatePickerKt {
    public var lambda1: @Composable ColumnScope.(CalendarMonth, @Composable () -> Unit) -> Unit =
        { _, monthDescription ->
            MonthBodyEntry(monthDescription)
        }
    public var lambda2: @Composable ColumnScope.(CalendarMonth, @Composable () -> Unit) -> Unit =
        { _, monthDescription ->
            MonthContainerEntry(monthDescription)
        }
}
