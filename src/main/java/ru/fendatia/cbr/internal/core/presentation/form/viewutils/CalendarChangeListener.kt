/*
 * Turns a date change on the calendar field view into a field change for the bound item, for use
 * wherever a (String?) -> Unit callback is taken.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataCalendarFieldView
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.resolveViewValue
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class CalendarChangeListener(
    private val presenter: FormPresenter?,
    private val item: FormItem.CalendarFormItem,
    private val view: CBRApplicantDataCalendarFieldView
) : (String?) -> Unit {
    private fun onDateChanged(date: String?) {
        // The date reported is read back through resolveViewValue, not taken from the argument; a
        // null presenter skips the call.
        presenter?.onFieldChanged(item, resolveViewValue(view, item))
    }

    override fun invoke(date: String?) = onDateChanged(date)
}
