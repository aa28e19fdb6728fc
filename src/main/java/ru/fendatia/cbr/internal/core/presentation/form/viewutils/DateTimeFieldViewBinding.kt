package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataDateTimeFieldView

/**
 * Формат даты и времени, используемый для парсинга и форматирования.
 * Устанавливается в часовой пояс UTC.
 */
@SuppressLint("ConstantLocale")
private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).apply {
    // Fixed to UTC so a value written by readDateTime parses back to the same instant on any
    // device time zone.
    timeZone = TimeZone.getTimeZone("UTC")
}

/**
 * Читает значение даты и времени из представления поля с датой и временем.
 *
 * @return Строка в формате ISO (yyyy-MM-dd'T'HH:mm) или null, если дата не выбрана.
 */
internal fun CBRApplicantDataDateTimeFieldView.readDateTime(): String? {
    // Example: a selected instant at 14:30 UTC on 5 March 2024 yields "2024-03-05T14:30"; seconds
    // are dropped.
    return selectedDate?.let(dateTimeFormat::format)
}

/**
 * Привязывает значение даты и времени к представлению поля с датой и временем.
 *
 * @param aValue Строка в формате ISO (yyyy-MM-dd'T'HH:mm) для парсинга,
 *               предоставленная в качестве выбранной даты.
 *               Если значение null или парсинг не удается, поле очищается.
 */
internal fun CBRApplicantDataDateTimeFieldView.bindDateTime(aValue: String?) {
    selectedDate = aValue?.let {
        try {
            // The format instance is shared; SimpleDateFormat keeps mutable state, so these calls
            // assume a single calling thread.
            dateTimeFormat.parse(it)
        } catch (e: Exception) {
            null
        }
    }
}
