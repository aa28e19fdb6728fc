package ru.belnolor.challenge_shaker.navigation.params

import java.io.Serializable

/**
 * The prize whose details the screen shows.
 */
data class ShakerPrizeDetailsStartParams(
    val prizeId: String,
) : Serializable
