/*
 * Passes date-and-time edits from the date-time field view to the form presenter as field changes
 * for the bound item.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataDateTimeFieldView
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.resolveViewValue
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class DateTimeChangeListener(
    private val presenter: FormPresenter?,
    private val item: FormItem.DateTimeFormItem,
    private val view: CBRApplicantDataDateTimeFieldView
) : (String?) -> Unit {
    private fun onDateTimeChanged(dateTime: String?) {
        // The value is resolved from the view, not from dateTime; a null presenter drops the
        // event.
        presenter?.onFieldChanged(item, resolveViewValue(view, item))
    }

    override fun invoke(dateTime: String?) = onDateTimeChanged(dateTime)
}
