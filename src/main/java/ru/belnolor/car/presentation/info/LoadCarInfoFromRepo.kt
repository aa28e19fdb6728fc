/*
 * Fetches car info for params.id, passing the zoom and whether source equals "map".
 */
package ru.belnolor.car.presentation.info

import ru.belnolor.car.domain.entity.CarInfo

/** Запускаем загрузку информации машины. */
private suspend fun CarInfoViewModel.loadCarInfoFromRepo(): CarInfo {
  return carInfoRepo.fetchCarInfo(
    id = params.id,
    metadataZoom = params.zoom,
    isMetadataFromMap = params.source == "map"
  )
}
