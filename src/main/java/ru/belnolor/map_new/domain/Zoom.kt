/*
 * Holds the zoom level, 18, that navigation mode moves the camera to.
 */
package ru.belnolor.map_new.domain

internal object Zoom {
    const val USER_MAX = 18.0f
}
