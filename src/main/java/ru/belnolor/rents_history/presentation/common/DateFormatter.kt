/*
 * Formats dates with three fixed patterns: an ISO-style year-month-day, a day-month form with a
 * zero-padded day, and a day-month form with an unpadded day. Each SimpleDateFormat is built
 * lazily on its first use with the locale that languageProvider returns at that moment, and it is
 * then reused for every later call.
 */
package ru.belnolor.rents_history.presentation.common

import java.text.SimpleDateFormat
import java.util.Date
import ru.belnolor.language.domain.interactor.LanguageProvider

class DateFormatter(
    private val languageProvider: LanguageProvider,
) {
    /**
     * Because the formatter is lazy, the locale is read only once, so a later locale change does
     * not affect a formatter that has already been built.
     */
    private val isoDateFormat: SimpleDateFormat by lazy {
        createIsoDateFormat()
    }
    /**
     * For a date on the 5th, this pattern gives "05" followed by the month name, while
     * dayMonthFormat gives "5"; the month name is spelled in the captured locale.
     */
    private val paddedDayMonthFormat: SimpleDateFormat by lazy {
        createPaddedDayMonthFormat()
    }
    private val dayMonthFormat: SimpleDateFormat by lazy {
        createDayMonthFormat()
    }

    private fun createIsoDateFormat(): SimpleDateFormat {
        return SimpleDateFormat(ISO_DATE_FORMAT, languageProvider.getLocale())
    }

    private fun createPaddedDayMonthFormat(): SimpleDateFormat {
        return SimpleDateFormat(PADDED_DAY_MONTH_FORMAT, languageProvider.getLocale())
    }

    private fun createDayMonthFormat(): SimpleDateFormat {
        return SimpleDateFormat(DAY_MONTH_FORMAT, languageProvider.getLocale())
    }

    fun formatIsoDate(date: Date): String {
        return isoDateFormat.format(date)
    }

    fun formatPaddedDayMonth(date: Date): String {
        return paddedDayMonthFormat.format(date)
    }

    fun formatDayMonth(date: Date): String {
        return dayMonthFormat.format(date)
    }

    /**
     * SimpleDateFormat.format(Object) accepts a Number and reads it as milliseconds since the
     * epoch, so no Date has to be created here.
     */
    fun formatDayMonthMillis(dateMillis: Long): String {
        return dayMonthFormat.format(dateMillis)
    }

    private companion object {
        const val ISO_DATE_FORMAT = "yyyy-MM-dd"
        const val PADDED_DAY_MONTH_FORMAT = "dd MMMM"
        const val DAY_MONTH_FORMAT = "d MMMM"
    }
}
