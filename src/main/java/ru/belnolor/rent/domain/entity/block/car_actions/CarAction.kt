/*
 * Describes one car action with its current state, its possible states (each with a title and
 * optional media) and optional typed or common actions. Action.create maps a server action id to a
 * typed Action and passes the analytics data into each variant.
 */
package ru.belnolor.rent.domain.entity.block.car_actions

import ru.belnolor.common.domain.entity.NetworkMedia
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.analytics.AnalyticsData

/**
 * Nothing checks that stateId matches any entry in states, and states may be empty.
 */
data class CarAction(
    val id: String,
    val stateId: StateId,
    val states: List<State>,
    val featureAction: Action? = null,
    val commonAction: UiBlockAction? = null
) {

    data class State(
        val id: StateId,
        val title: String,
        val media: NetworkMedia?
    )

    enum class StateId {
        INITIAL,
        IN_PROGRESS,
        FINISHED
    }

    /**
     * The base keeps analyticsData private, so each subclass re-exposes it as its own property,
     * while FuelStation passes null.
     */
    sealed class Action(
        private val analyticsData: AnalyticsData?
    ) {
        data class Interaction(
            val id: String,
            val analyticsData: AnalyticsData?
        ) : Action(analyticsData)

        /**
         * create never returns FuelStation or Interaction.
         */
        object FuelStation : Action(null)

        @Deprecated(message = "Не выпиливаем, оставляем, но не надо нигде показывать")
        data class KnownProblems(val analyticsData: AnalyticsData?) : Action(analyticsData)

        data class Refuel(val analyticsData: AnalyticsData?) : Action(analyticsData)

        data class Problems(val analyticsData: AnalyticsData?) : Action(analyticsData)

        data class GetBookingPages(val analyticsData: AnalyticsData?) : Action(analyticsData)

        /**
         * FindPhoto is the only variant that keeps jsonParam, and create drops it for every other
         * id.
         */
        data class FindPhoto(val jsonParam: String, val analyticsData: AnalyticsData?) : Action(analyticsData)

        companion object {
            /**
             * Maps an action id to its [Action]; unknown ids give null.
             */
            fun create(id: String, jsonParam: String, analyticsData: AnalyticsData?): Action? {
                // Matching is exact and case-sensitive, so "Refuel" gives null.
                return when (id) {
                    "getBookingPackages" -> GetBookingPages(analyticsData)
                    "knownProblems" -> KnownProblems(analyticsData)
                    "refuel" -> Refuel(analyticsData)
                    "problemSuggestions" -> Problems(analyticsData)
                    "findPhoto" -> FindPhoto(jsonParam, analyticsData)
                    else -> null
                }
            }
        }
    }
}
