/*
 * Exposes the phone kit's current validity as a no-argument function; phoneKit must be assigned
 * before invoking.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.PhoneKit

internal class PhoneValidityLambda : () -> Boolean {
    lateinit var phoneKit: PhoneKit
    override fun invoke(): Boolean {
        return phoneKit.isValid
    }
}
