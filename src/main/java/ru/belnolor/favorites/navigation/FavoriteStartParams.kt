/*
 * Serializable start arguments for favourites: which flow to run, plus a source string.
 */
package ru.belnolor.favorites.navigation

import java.io.Serializable

data class FavoriteStartParams(
    val flowType: FavoriteFlowType,
    val source: String,
) : Serializable
