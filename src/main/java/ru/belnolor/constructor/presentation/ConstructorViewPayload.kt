/*
 * Holds the screen state in one immutable snapshot, and the view model replaces it with copy on
 * each update.
 */
package ru.belnolor.constructor.presentation

import ru.belnolor.constructor.presentation.data.ConstructorData
import ru.belnolor.constructor.presentation.data.ConstructorDataState

data class ConstructorViewPayload(
    val dataState: ConstructorDataState,
    val currentData: ConstructorData?,
    val footerHeight: Int,
    val isBonusUsageEnabled: Boolean? = null,
)
