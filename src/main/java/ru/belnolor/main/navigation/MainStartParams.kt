package ru.belnolor.main.navigation

import java.io.Serializable

/**
 * Start params of the main screen: the screen it opens first.
 */
data class MainStartParams(
    val destination: MainDestination,
) : Serializable
