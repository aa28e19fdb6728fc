/*
 * Forwards phone text changes to the form callback as up to three onValueChanged calls: the kit's
 * country code, its mask phone code, and the view's current value for the phone item. The lateinit
 * fields must be assigned before the first invocation.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import ru.fendatia.cbr.core.presentation.form.FormFieldCallback
import ru.fendatia.cbr.core.presentation.form.getValueForItem
import ru.fendatia.cbr.core.presentation.form.model.FormItem
import ru.fendatia.cbr.core.presentation.form.model.internalCountryCodeItem
import ru.fendatia.cbr.core.presentation.form.model.internalCountryPhoneCodeItem
import ru.fendatia.cbr.core.widget.PhoneKit
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataPhoneFieldView
import ru.fendatia.log.AppLog

@Suppress("FunctionName")
private class PhoneTextChangeListener : (String?) -> Unit {
    override fun invoke(value: String?) {
        AppLog.logger.v("CBRApplicantDataPhoneFieldView", "textChangedCallback: $value")
        // Each companion item is skipped when the kit has no country or no mask. Both are reported
        // before the phone item itself.
        phoneNumberKit.country?.run { callback?.onValueChanged(item.internalCountryCodeItem, code) }
        phoneNumberKit.mask?.run { callback?.onValueChanged(item.internalCountryPhoneCodeItem, phoneCode) }
        callback?.onValueChanged(item, view.getValueForItem(item))
    }

    var callback: FormFieldCallback? = null
    lateinit var phoneNumberKit: PhoneKit
    lateinit var view: CBRApplicantDataPhoneFieldView
    lateinit var item: FormItem.Phone
}
