/*
 * Holds the start settings for the address search screen; only title and inputHint lack defaults,
 * and searchPayload defaults to null.
 */
package ru.belnolor.address.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AddressSearchStartParams(
    val title: String,
    val inputHint: String,
    val carId: String = "",
    val isShowSelectOnMapButton: Boolean = true,
    val isFirstAutoSearchEnabled: Boolean = false,
    val searchPayload: AddressSearchPayload? = null,
    val isOnlyFrequentlyVisitedEnabled: Boolean = false,
) : java.io.Serializable
