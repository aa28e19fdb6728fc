package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataSelectionCountryFieldView
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

/**
 * Привязывает строковое значение страны к полю ввода страны.
 *
 * @param aValue Значение страны для отображения. Если null, используется пустой ключ;
 *               если название не найдено, отображается пустое значение.
 * @param item Элемент формы, содержащий данные о стране и список доступных стран.
 */
internal fun CBRApplicantDataSelectionCountryFieldView.bindCountryValue(
    item: FormItem.CountryFormItem,
    aValue: String?
) {
    // A missing or null key shows an empty string rather than the raw country code.
    value = item.countryNames[aValue.orEmpty()].orEmpty()
}
