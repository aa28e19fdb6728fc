/*
 * Formats input with the phone kit's current mask, giving an empty string when no formatted result
 * is available; phoneKit must be set first.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.PhoneKit

internal class PhoneMaskLambda : (String) -> String {
    lateinit var phoneKit: PhoneKit
    override fun invoke(input: String): String {
        return phoneKit.mask?.format(input).orEmpty()
    }
}
