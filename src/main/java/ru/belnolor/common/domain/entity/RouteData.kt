package ru.belnolor.common.domain.entity

import ru.belnolor.util.data.LatLon

/**
 * Данные об отрисовываемом пути
 * @param points Маршрут следования
 * @param center Центр отображаемого маршрута
 * @param duration Время прохождения маршрута
 * @param distance Протяженность маршрута
 */
data class RouteData(
    val points: List<LatLon>,
    val center: LatLon?,
    val duration: Long,
    val distance: Float,
)
