/*
 * Text watcher for a text-area field that acts only after each edit. It pushes the view's current
 * value for the item to the callback, then asks the callback to check the item.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import android.text.Editable
import android.text.TextWatcher
import ru.fendatia.cbr.core.presentation.form.FormFieldCallback
import ru.fendatia.cbr.core.presentation.form.getValueForItem
import ru.fendatia.cbr.core.presentation.form.model.FormItem
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataTextAreaFieldView

private class TextAreaWatcher : TextWatcher {
    lateinit var view: CBRApplicantDataTextAreaFieldView
    lateinit var item: FormItem.TextArea
    var callback: FormFieldCallback? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        // The value is reported before the check. It is reported even when the text is empty, for
        // example after the field is cleared.
        callback?.onValueChanged(item, view.getValueForItem(item))
        if (view.editText?.text.isNullOrEmpty().not()) {
            // Check the item only once the user has entered something
            callback?.check(item)
        }
    }

}
