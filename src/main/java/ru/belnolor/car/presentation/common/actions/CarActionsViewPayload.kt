/*
 * Holds the latest car actions UI data and the review problem count.
 */
package ru.belnolor.car.presentation.common.actions

import ru.belnolor.car.presentation.common.data.CarActionsUiData

internal data class CarActionsViewPayload(
    val uiData: CarActionsUiData?,
    val problemsCount: Int,
)
