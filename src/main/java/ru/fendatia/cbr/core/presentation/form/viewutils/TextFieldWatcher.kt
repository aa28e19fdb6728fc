/*
 * Text watcher for a single-line field. After each edit it asks the callback to check the item
 * when text is present, then reports the view's value for it.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import android.text.Editable
import android.text.TextWatcher
import ru.fendatia.cbr.core.presentation.form.FormFieldCallback
import ru.fendatia.cbr.core.presentation.form.getValueForItem
import ru.fendatia.cbr.core.presentation.form.model.FormItem
import ru.fendatia.cbr.core.widget.CBRApplicantDataFieldView

private class TextFieldWatcher : TextWatcher {
    lateinit var view: CBRApplicantDataFieldView
    lateinit var item: FormItem.Text
    var callback: FormFieldCallback? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        // The order is the reverse of TextAreaWatcher: the check runs first, then the value is
        // reported. Empty text skips only the check.
        if (view.editText?.text.isNullOrEmpty().not()) {
            // Check the item only once the user has entered something
            callback?.check(item)
        }
        callback?.onValueChanged(item, view.getValueForItem(item))
    }

}
