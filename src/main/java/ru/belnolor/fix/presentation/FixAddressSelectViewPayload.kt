/*
 * Fix inputs for the mapper: the allowance flag, the calculation state and the nullable current
 * target.
 */
package ru.belnolor.fix.presentation

import ru.belnolor.fix.presentation.data.FixCalculationState
import ru.belnolor.util.data.LatLon

internal data class FixAddressSelectViewPayload(
    val allowedForFix: Boolean,
    val calculationState: FixCalculationState,
    val currentTarget: LatLon?
)
