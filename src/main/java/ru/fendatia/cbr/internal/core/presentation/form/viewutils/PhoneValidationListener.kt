/*
 * Relays validity and blankness results from the phone widget to the form presenter for the bound
 * item. Nothing is sent while no presenter is set.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.autocompletePhone.ValidationListener
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

class PhoneValidationListener : ValidationListener {

    var formListener: FormPresenter? = null
    lateinit var item: FormItem.PhoneItem
    override fun onValidate(isValid: Boolean, isBlank: Boolean) {
        formListener?.onValidated(item, isValid, isBlank)
    }
}
