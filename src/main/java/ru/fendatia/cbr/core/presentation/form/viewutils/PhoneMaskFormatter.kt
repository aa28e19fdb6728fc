/*
 * Formats phone text with the PhoneKit mask, or returns an empty string when no mask exists.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.PhoneKit

@Suppress("FunctionName")
private class PhoneMaskFormatter : (String) -> String {
    override fun invoke(phone: String): String {
        return phoneNumberKit.mask?.format(phone) ?: ""
    }
    lateinit var phoneNumberKit: PhoneKit
}
