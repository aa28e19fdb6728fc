/*
 * Called when a dropdown option is chosen. It ignores the chosen option's fields and reports the
 * view's current value for the form item to the callback.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import ru.fendatia.cbr.core.data.model.FieldOptions
import ru.fendatia.cbr.core.presentation.form.FormFieldCallback
import ru.fendatia.cbr.core.presentation.form.getValueForItem
import ru.fendatia.cbr.core.presentation.form.model.FormItem
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataSelectionFieldView

@Suppress("PackageVisibleField", "LiftReturnOrAssignment")
private class SelectDropdownOptionListener : (FieldOptions.OptionGroup.OptionList.Option) -> Unit {
    override fun invoke(item: FieldOptions.OptionGroup.OptionList.Option) {
        // The parameter named item is the chosen option and shadows the field, so this.item is
        // needed to reach the form item.
        callback?.onValueChanged(this.item, view.getValueForItem(this.item))
    }

    var callback: FormFieldCallback? = null
    lateinit var item: FormItem.SelectDropdown
    lateinit var view: CBRApplicantDataSelectionFieldView
}
