/*
 * Builds a formatter from the current theme colors. remember has no keys, so the first instance is
 * kept even if the theme colors change later.
 */
@file:JvmName("CalendarDateFormatterKt")

package ru.belnolor.design_system.compose.calendar.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun rememberCalendarDateFormatter(): CalendarDateFormatter {
    val color = AppTheme.color

    return remember { CalendarDateFormatterImpl(color) }
}
