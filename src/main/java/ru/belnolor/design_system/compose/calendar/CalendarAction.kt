package ru.belnolor.design_system.compose.calendar

import androidx.compose.runtime.Immutable
import java.time.LocalDateTime

/**
 * Действия календаря.
 */
@Immutable
sealed interface CalendarAction {

    /**
     * Закрытие календаря.
     */
    data object Closed : CalendarAction

    /**
     * Действие результата.
     */
    sealed interface Selected : CalendarAction {

        /**
         * Диапазон.
         *
         * @param start дата старта.
         * @param end дата конца.
         */
        data class Period(
            val start: LocalDateTime,
            val end: LocalDateTime
        ) : Selected
    }
}
