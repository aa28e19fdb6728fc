package ru.belnolor.maas.navigation

import java.io.Serializable

/**
 * The car the MaaS screen shows, by its number (the deeplink's vehicle number).
 */
data class MaasStartParams(
    val vehicleNumber: String,
) : Serializable
