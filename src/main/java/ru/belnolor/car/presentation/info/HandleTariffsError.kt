/*
 * Sets the payload to ERROR_TARIFFS and republishes view state only when showError is true.
 */
package ru.belnolor.car.presentation.info

import ru.belnolor.car.ui.info.data.CarInfoDataState

/** Обработка ошибки загрузки тарифов */
internal fun CarInfoViewModel.handleTariffsError(showError: Boolean) {
  if (showError) {
    val payload = viewPayload
    // Copy-and-assign runs under the payload's monitor as one step.
    synchronized(payload) {
      payload.value = payload.value.copy(dataState = CarInfoDataState.ERROR_TARIFFS)
    }
    publishViewStateFrom()
  }
}
