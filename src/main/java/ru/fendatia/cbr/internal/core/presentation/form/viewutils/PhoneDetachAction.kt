/*
 * Wraps detaching the phone kit from a context as a no-argument function; both properties must be
 * assigned before it is invoked.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import android.content.Context
import ru.fendatia.cbr.core.widget.PhoneKit

internal class PhoneDetachAction : () -> Unit {
    lateinit var phoneKit: PhoneKit
    lateinit var context: Context
    fun detach() {
        phoneKit.detach(context)
    }

    override fun invoke() {
        detach()
    }
}
