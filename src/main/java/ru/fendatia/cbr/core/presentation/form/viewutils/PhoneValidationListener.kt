/*
 * Relays validation results from the phone widget to the form callback, tagged with the phone
 * item. Nothing happens while callback is null.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import ru.fendatia.cbr.core.presentation.form.FormFieldCallback
import ru.fendatia.cbr.core.presentation.form.model.FormItem
import ru.fendatia.cbr.core.widget.autocompletePhone.ValidationListener

internal class PhoneValidationListener : ValidationListener {
    var callback: FormFieldCallback? = null
    lateinit var item: FormItem.Phone

    override fun onValidate(isValid: Boolean, isBlank: Boolean) {
        callback?.onValidatePhone(item, isValid, isBlank)
    }
}
