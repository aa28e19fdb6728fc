package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataCalendarFieldView

/**
 * Экземпляр формата даты, используемый функциями `readDate()` и `bindDate()`.
 * Устанавливается в часовой пояс UTC.
 */
@SuppressLint("ConstantLocale")
private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
    // UTC keeps a date string stable across device time zones; with a local zone, parsing then
    // formatting could shift the day.
    timeZone = TimeZone.getTimeZone("UTC")
}

/**
 * Считывает текущую выбранную дату из представления календаря и возвращает её в виде строки.
 *
 * @return Строку, представляющую дату, выбранную в календаре, в формате, определенном `dateFormat`.
 */
internal fun CBRApplicantDataCalendarFieldView.readDate(): String? {
    return selectedDate?.let {
        // Example: the start of 5 March 2024 in UTC gives "2024-03-05"; any time of day is
        // discarded.
        dateFormat.format(it)
    }
}

/**
 * Привязывает заданное значение даты ISO к представлению поля календаря путем установки выбранной даты.
 *
 * @param aValue Значение даты в формате ISO (yyyy-MM-dd), которое нужно привязать к календарю.
 */
internal fun CBRApplicantDataCalendarFieldView.bindDate(aValue: String?) {
    selectedDate = aValue?.let {
        // Shares one SimpleDateFormat instance, which is stateful, so callers are expected to stay
        // on one thread.
        try {
            dateFormat.parse(it)
        } catch (e: Exception) {
            null
        }
    }
}
