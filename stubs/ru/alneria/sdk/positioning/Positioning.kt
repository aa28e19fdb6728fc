// Stand-in for the map SDK's positioning interfaces that the tree lacks (ru.alneria.sdk.positioning:
// the position sources the app hands to the SDK's native library, not served).
package ru.alneria.sdk.positioning

import android.location.Location
import ru.alneria.sdk.Context

enum class DesiredAccuracy { LOW, MEDIUM, HIGH }

interface LocationChangeListener {
    fun onLocationChanged(locations: Array<Location>)
    fun onAvailabilityChanged(available: Boolean)
}

/** Gives the SDK device positions. */
interface LocationSource {
    fun activate(listener: LocationChangeListener)
    fun deactivate()
    fun setDesiredAccuracy(accuracy: DesiredAccuracy)
}

interface MagneticChangeListener {
    fun onValueChanged(value: Float, accuracy: Float, timestamp: Long)
    fun onAvailabilityChanged(available: Boolean)
}

/** Gives the SDK the compass heading. */
interface MagneticHeadingSource {
    fun activate(listener: MagneticChangeListener)
    fun deactivate()
}

/** Sets the source the SDK takes positions from; null removes it. Only the renderer reads it. */
fun registerPlatformLocationSource(context: Context, source: LocationSource?) {
}

/** Sets the source the SDK takes the heading from; null removes it. Only the renderer reads it. */
fun registerPlatformMagneticSource(context: Context, source: MagneticHeadingSource?) {
}
