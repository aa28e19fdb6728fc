@file:JvmName("LatLonKt")

package ru.belnolor.util.data

/**
 * A null location falls back to the shared (0, 0) instance.
 */
fun LatLon?.orZero(): LatLon = this ?: LatLon.zero
