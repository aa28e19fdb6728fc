/*
 * Navigation targets for the details screen; leaving it is the only one.
 */
package ru.belnolor.poi.navigation

sealed class PoiDetailsPath {

    object Exit : PoiDetailsPath()
}
