package ru.alneria.sdk.road_events

import java.util.EnumSet

/**
 * Структура с данными о камере
 */
data class RoadCameraInfo(
    /**
     * Множество назначений
     */
    val purposes: EnumSet<CameraPurpose>,

    /**
     *  Ограничение на скорость
     */
    val speedLimit: Short?
) {
    /**
     * Empty companion object lets extension functions be declared on the type itself.
     */
    companion object
}
