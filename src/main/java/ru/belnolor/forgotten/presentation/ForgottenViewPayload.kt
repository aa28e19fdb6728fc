/*
 * Pairs the current domain data with the user's collected input and a sending-in-progress flag.
 */
package ru.belnolor.forgotten.presentation

import ru.belnolor.forgotten.domain.enitity.ForgottenData

internal data class ForgottenViewPayload(
    val currentData: ForgottenData,
    val collectedData: ForgottenCollectedData,
    val isDataSending: Boolean
)
