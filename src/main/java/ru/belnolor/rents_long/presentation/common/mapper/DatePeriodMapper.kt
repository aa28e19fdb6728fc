/*
 * Formats an optional date-time period for display: both ends as day, short month and time, plus a
 * pluralized count of days rounded up to whole days.
 */
package ru.belnolor.rents_long.presentation.common.mapper

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.common.SelectedDateUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.util.domain.ResourceManager

class DatePeriodMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * ofPattern without a locale uses the default locale, so the month abbreviation follows the
     * device language.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd MMM, HH:mm")

    private fun countDays(start: LocalDateTime, end: LocalDateTime): Int {
        var daysValue = ChronoUnit.DAYS.between(start, end).toInt()
        // Any leftover whole hours add a day. From 10:00 to 12:00 two days later, DAYS gives 2 and
        // HOURS gives 50; 50 % 24 = 2, so the count is 3. Leftover minutes under an hour are not
        // counted, because HOURS.between truncates.
        if (ChronoUnit.HOURS.between(start, end) % 24 != 0L) {
            daysValue++
        }
        return daysValue
    }

    fun mapPeriod(period: DateTimePeriod?): SelectedDateUiData {
        return if (period == null) {
            // A null period means nothing is selected yet.
            SelectedDateUiData.NoSelection
        } else {
            val (start, end) = period

            val startDate = dateFormatter.format(start)
            val endDate = dateFormatter.format(end)

            val daysValue = countDays(start, end)

            SelectedDateUiData.Period(
                formattedPeriod = "$startDate-$endDate",
                formattedDaysUntil = resourceManager.getQuantityString(
                    R.plurals.a,
                    daysValue
                )
            )
        }
    }
}
