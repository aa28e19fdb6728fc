/*
 * Forwards edits of one applicant data field to a form presenter. After each text change it first
 * marks the item touched, but only when the field's edit text is present and non-empty. It then
 * pushes the value that valueOf reads from the view. The view and item must be assigned before the
 * watcher first fires, and nothing reaches the presenter while formListener is null.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import android.text.Editable
import android.text.TextWatcher
import ru.fendatia.cbr.core.widget.CBRApplicantDataFieldView
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.valueOf
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

class FieldTextWatcher : TextWatcher {
    lateinit var fieldView: CBRApplicantDataFieldView
    var formListener: FormPresenter? = null

    lateinit var item: FormItem.FieldItem
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        // Clearing the text to empty skips the touch mark but still sends the new value below.
        if (fieldView.editText?.text.isNullOrEmpty().not()) {
            formListener?.markTouched(item)
        }
        formListener?.updateValue(item, valueOf(fieldView, item))
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
