/*
 * Forwards edits of a multi-line text area to the form presenter for the bound item. After each
 * change it sends the value read from the view through valueOf. It then marks the item touched
 * when the edit text is present and non-empty. View and item must be set before the first change.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import android.text.Editable
import android.text.TextWatcher
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataTextAreaFieldView
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.valueOf
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

class TextAreaTextWatcher : TextWatcher {
    lateinit var textAreaView: CBRApplicantDataTextAreaFieldView
    var formListener: FormPresenter? = null

    lateinit var item: FormItem.TextAreaItem
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        // Unlike the single-line field watcher, the value is sent before the touch mark.
        formListener?.updateValue(item, valueOf(textAreaView, item))
        if (textAreaView.editText?.text.isNullOrEmpty().not()) {
            formListener?.markTouched(item)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
