package ru.belnolor.address.presentation.select.compose

/**
 * Names the operation a screen action belongs to, so handling can branch on what was in progress.
 * Not sealed: screens built on the map (fix tariff map) add their own contexts.
 */
interface MapSelectAddressActionContext {
    data object LoadScreenData : MapSelectAddressActionContext
    data object CheckLocationPermissions : MapSelectAddressActionContext
}
