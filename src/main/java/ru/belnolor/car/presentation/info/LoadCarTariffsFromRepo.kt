/*
 * Fetches tariffs for params.id, using the bonus-usage flag read from the payload at call time.
 */
package ru.belnolor.car.presentation.info

import ru.belnolor.car.domain.entity.CarTariffs

/** Загрузка тарифов */
private suspend fun CarInfoViewModel.loadCarTariffsFromRepo(): CarTariffs {
  val bonusUsageEnabled = viewPayload.value.bonusUsageEnabled
  return carInfoRepo.fetchCarTariffs(params.id, bonusUsageEnabled)
}
