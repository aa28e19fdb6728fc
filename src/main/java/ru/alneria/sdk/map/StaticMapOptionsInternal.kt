/*
 * Holds screen size, device ppi and camera position for StaticMapManagerInternal.generate.
 */
package ru.alneria.sdk.map

import ru.alneria.sdk.ScreenSize

internal data class StaticMapOptionsInternal(
    val size: ScreenSize,
    val ppi: DevicePpi,
    val cameraPosition: CameraPosition,
) {
    companion object
}
