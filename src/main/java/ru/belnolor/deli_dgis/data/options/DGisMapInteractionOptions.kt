/*
 * Three flags that turn map rotation, tilt and scaling on or off.
 */
package ru.belnolor.deli_dgis.data.options

data class DGisMapInteractionOptions(
    val rotationEnabled: Boolean,
    val tiltEnabled: Boolean,
    val scalingEnabled: Boolean
)
