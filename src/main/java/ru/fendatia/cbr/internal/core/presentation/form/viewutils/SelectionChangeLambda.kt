/*
 * Pushes a selection field's value to the form presenter whenever an option is chosen. The view
 * and item must be assigned before the first call.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataSelectionFieldView
import ru.fendatia.cbr.internal.core.data.model.ApplicantField.ChoiceFieldTag.ChoiceOptions.ChoiceOption
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.valueOf
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class SelectionChangeLambda : (ChoiceOption) -> Unit {
    lateinit var selectionView: CBRApplicantDataSelectionFieldView
    lateinit var item: FormItem.SelectionItem
    var formListener: FormPresenter? = null

    /**
     * The chosen option is ignored; the value sent is read back from the selection view through
     * valueOf, so it reflects the view's state when called.
     */
    fun onItemSelected(option: ChoiceOption) {
        formListener?.updateValue(item, valueOf(selectionView, item))
    }

    override fun invoke(p1: ChoiceOption) {
        onItemSelected(p1)
    }
}
