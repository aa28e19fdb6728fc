/*
 * Forwards a toggle of the boolean field view to the form presenter as a field change for the
 * bound item, so the object can serve as a (Boolean) -> Unit callback.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataBoolFieldView
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.resolveViewValue
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class BoolFieldChangeListener(
    private val presenter: FormPresenter?,
    private val item: FormItem.BoolFormItem,
    private val view: CBRApplicantDataBoolFieldView
) : (Boolean) -> Unit {
    private fun onValueChanged(checkedId: Boolean) {
        // The value sent comes from resolveViewValue on the view and item, not from checkedId;
        // with a null presenter nothing is sent.
        presenter?.onFieldChanged(item, resolveViewValue(view, item))
    }

    override fun invoke(checkedId: Boolean) = onValueChanged(checkedId)
}
