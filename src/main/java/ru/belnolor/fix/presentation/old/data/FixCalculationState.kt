/*
 * Three outcomes of a calculation: finished with its info, failed with a message and an importance
 * flag, or still running.
 */
package ru.belnolor.fix.presentation.old.data

import ru.belnolor.fix.domain.entity.old.FixInfo

@Deprecated("")
sealed class FixCalculationState {

    data class Done(val info : FixInfo) : FixCalculationState()

    data class Error(
        val text: String,
        val important : Boolean
    ) : FixCalculationState()

    object Progress : FixCalculationState()

}
