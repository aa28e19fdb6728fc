/*
 * Wraps a no-argument function that detaches the assigned PhoneKit from the assigned Context when
 * invoked.
 */
package ru.fendatia.cbr.core.presentation.form.viewutils

import android.content.Context
import ru.fendatia.cbr.core.widget.PhoneKit

@Suppress("FunctionName")
private class PhoneDetachAction : () -> Unit {
    override fun invoke() {
        phoneNumberKit.detach(context)
    }

    lateinit var phoneNumberKit: PhoneKit
    lateinit var context: Context
}
