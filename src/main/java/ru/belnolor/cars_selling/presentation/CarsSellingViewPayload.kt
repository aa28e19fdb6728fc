/*
 * Sheet state: selling-info load state plus the running action's id, or null.
 */
package ru.belnolor.cars_selling.presentation

import ru.belnolor.cars_selling.domain.entity.CarsSellingInfoData
import ru.belnolor.common.domain.ScreenState

data class CarsSellingViewPayload(
    val dataState: ScreenState<CarsSellingInfoData>,
    val processingActionId: String?,
)
