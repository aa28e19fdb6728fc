/*
 * Handles phone text changes by logging the new text and then pushing three values to the form
 * presenter. The country code and the dial code come from the phone kit and go to items derived
 * from the phone item. The phone value itself comes from valueOf on the view. The text argument is
 * only logged. Every lateinit property must be set before the first call.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.PhoneKit
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataPhoneFieldView
import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.valueOf
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem
import ru.fendatia.cbr.internal.core.presentation.form.model.countryCodeItem
import ru.fendatia.cbr.internal.core.presentation.form.model.countryPhoneCodeItem
import ru.fendatia.cbr.internal.log.LogManager

internal class PhoneTextChangedCallback : (String?) -> Unit {
    lateinit var phoneKit: PhoneKit
    var formListener: FormPresenter? = null
    lateinit var item: FormItem.PhoneItem
    lateinit var phoneView: CBRApplicantDataPhoneFieldView

    fun onTextChanged(textValue: String?) {
        LogManager.instance.v("CBRApplicantDataPhoneFieldView", "textChangedCallback: $textValue")
        // Country code and dial code are each sent only when the kit holds a country or mask, and
        // both go out before the phone value.
        phoneKit.country?.let { country -> formListener?.updateValue(item.countryCodeItem(), country.code) }
        phoneKit.mask?.let { mask -> formListener?.updateValue(item.countryPhoneCodeItem(), mask.dialCode) }
        formListener?.updateValue(item, valueOf(phoneView, item))
    }

    override fun invoke(p1: String?) {
        onTextChanged(p1)
    }
}
