/*
 * Forwards a radio group's new value to the form presenter for the bound item. The view, item and
 * presenter are assigned from outside before the lambda is invoked.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataRadioGroupView
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.isSelected
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class RadioChangeLambda : (String) -> Unit {
    lateinit var radioView: CBRApplicantDataRadioGroupView
    lateinit var item: FormItem.RadioItem
    var formListener: FormPresenter? = null

    fun onRadioValueChanged(value: String) {
        // A change is dropped unless isSelected reports the bound item as selected in this view,
        // so the presenter receives nothing in that case.
        if (radioView.isSelected(item)) {
            formListener?.updateValue(item, value)
        }
    }

    override fun invoke(p1: String) {
        onRadioValueChanged(p1)
    }
}
