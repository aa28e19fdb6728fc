/*
 * Destinations accepted by PoiInfoRouter; Exit is the only one.
 */
package ru.belnolor.poi.navigation.info

sealed class PoiInfoPath {

    object Exit : PoiInfoPath()

}
