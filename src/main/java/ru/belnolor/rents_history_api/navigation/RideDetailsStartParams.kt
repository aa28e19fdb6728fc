/*
 * Start arguments for ride details: the rent id and a title that defaults to empty.
 */
package ru.belnolor.rents_history_api.navigation

import java.io.Serializable

data class RideDetailsStartParams(
    val rentId: String,
    val title: String = ""
) : Serializable
