/*
 * Per-car highlights keyed by CarId, with an optional, nullable toast.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

data class CarsHighlightInfo(val carsHighlightList: Map<CarId, CarHighlight>, val toast: ToastNotificationUiBlock?)
