/*
 * Reports a country picked in the country selection view to the form presenter as a field change
 * for the bound item, serving as the picker's (CountryItem) -> Unit callback.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.data.listener.CBRCountryPicker
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataSelectionCountryFieldView
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.resolveViewValue
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class CountryPickerListener(
    private val presenter: FormPresenter?,
    private val item: FormItem.CountryFormItem,
    private val view: CBRApplicantDataSelectionCountryFieldView
) : (CBRCountryPicker.CountryItem) -> Unit {
    private fun onCountrySelected(country: CBRCountryPicker.CountryItem) {
        // The value sent comes from resolveViewValue on the view, not from the picked country;
        // nothing is sent when presenter is null.
        presenter?.onFieldChanged(item, resolveViewValue(view, item))
    }

    override fun invoke(country: CBRCountryPicker.CountryItem) = onCountrySelected(country)
}
