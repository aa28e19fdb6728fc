/*
 * Exposes the assigned PhoneKit's current isValid flag as a no-argument Boolean function.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.PhoneKit

@Suppress("FunctionName")
private class PhoneValidityProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return phoneNumberKit.isValid
    }
    lateinit var phoneNumberKit: PhoneKit
}
