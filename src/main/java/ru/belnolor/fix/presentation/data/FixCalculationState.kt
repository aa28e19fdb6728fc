/*
 * The three outcomes of the fix calculation: in progress, failed with text and an importance flag,
 * or done with FixInfo.
 */
package ru.belnolor.fix.presentation.data

import ru.belnolor.fix.domain.entity.FixInfo

internal sealed class FixCalculationState {

    data class Error(
        val text: String,
        val important: Boolean
    ) : FixCalculationState()

    object Progress : FixCalculationState()

    data class Done(val info: FixInfo) : FixCalculationState()
}
