/*
 * Deprecated input for the fix address screen, combining eligibility, calculation state, an
 * optional target point and an optional bonus flag.
 */
package ru.belnolor.fix.presentation.old

import ru.belnolor.fix.presentation.old.data.FixCalculationState
import ru.belnolor.util.data.LatLon

@Deprecated("")
internal data class FixAddressSelectViewPayload(
    val allowedForFix: Boolean,
    val calculationState: FixCalculationState,
    val currentTarget: LatLon?,
    val isBonusUsageEnabled: Boolean?,
)
