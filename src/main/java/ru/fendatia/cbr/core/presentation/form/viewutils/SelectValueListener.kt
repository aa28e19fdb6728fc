/*
 * Forwards a radio-group selection to the form callback only when the view's check of the item
 * passes. After a failed check the callback is not told of the change.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import ru.fendatia.cbr.core.presentation.form.FormFieldCallback
import ru.fendatia.cbr.core.presentation.form.check
import ru.fendatia.cbr.core.presentation.form.model.FormItem
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataRadioGroupView

@Suppress("PackageVisibleField")
private class SelectValueListener : (String) -> Unit {
    override fun invoke(value: String) {
        if (view.check(item)) {
            callback?.onValueChanged(item, value)
        }
    }

    lateinit var view: CBRApplicantDataRadioGroupView
    lateinit var item: FormItem.Select
    var callback: FormFieldCallback? = null
}
