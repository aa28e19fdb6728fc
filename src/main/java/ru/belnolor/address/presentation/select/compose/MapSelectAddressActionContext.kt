package ru.belnolor.address.presentation.select.compose

/**
 * Names the operation a screen action belongs to, so handling can branch on what was in progress.
 */
sealed interface MapSelectAddressActionContext {
    data object LoadScreenData : MapSelectAddressActionContext
    data object CheckLocationPermissions : MapSelectAddressActionContext
}
