/*
 * Bundles the confirmation data (null until present), its data state, the actions height, the
 * start parameters and a bonus usage flag that defaults to null.
 */
package ru.belnolor.confirmation.presentation

import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams
import ru.belnolor.confirmation.presentation.data.ConfirmationDataState

data class ConfirmationViewPayload(
    val currentData: ConfirmationData?,
    val dataState: ConfirmationDataState,
    val actionsHeight: Int,
    val params: ConfirmationStartParams,
    val isBonusUsageEnabled: Boolean? = null
)
