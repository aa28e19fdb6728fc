/*
 * Holds optional payment parameters and whether the error dialog was already shown.
 */
package ru.belnolor.sberpay.presentation

import ru.belnolor.sberpay.domain.entity.SberPayParams

data class SberPayViewPayload(
    val sberPayParams: SberPayParams?,
    val isErrorDialogShowed: Boolean
)
