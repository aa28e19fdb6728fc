/*
 * Holds an action's state and optional count, read by button models.
 */
package ru.alneria.sdk.road_events

data class RoadEventActionInfo(
    val state: RoadEventActionState,
    val count: Int?
) {
    companion object
}
