/*
 * Turns accelerometer and magnetometer events into a smoothed compass heading in degrees for the
 * map SDK's heading source. activate registers one shared event listener for both sensors. Each
 * event stores the latest reading of its sensor, rebuilds the orientation from both stored
 * readings, smooths the azimuth and reports it only when it has moved far enough from the last
 * reported value. deactivate unregisters that listener and drops all stored references, and
 * activate calls it first.
 */
package ru.belnolor.deli_dgis.map

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import ru.alneria.sdk.positioning.MagneticChangeListener
import ru.alneria.sdk.positioning.MagneticHeadingSource

/**
 * Provides magnetic heading from accelerometer and magnetometer readings.
 */
internal class DGisCompassManager(
    private val context: Context,
) : MagneticHeadingSource {
    /**
     * These three references are set by activate and cleared by deactivate, so they are non-null
     * only while the source is active.
     */
    private var sensorManager: SensorManager? = null
    private var sensorListener: SensorEventListener? = null
    private var listener: MagneticChangeListener? = null

    override fun activate(listener: MagneticChangeListener) {
        // Clears any registration left by an earlier activate, so a repeated activate never leaves
        // two listeners receiving events.
        deactivate()
        this.listener = listener
        val sensorManager =
            (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).also {
                sensorManager = it
            }
        // Each activation builds a new listener object, so the filter state starts again from
        // heading 0.
        val sensorListener = createSensorListener(listener).also { sensorListener = it }
        // If the device has no sensor of a type, getDefaultSensor returns null and that
        // registration is skipped without notice.
        sensorManager
            .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            ?.let { sensor ->
                sensorManager.registerListener(
                    sensorListener,
                    sensor,
                    SensorManager.SENSOR_DELAY_UI,
                )
            }
        sensorManager
            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            ?.let { sensor ->
                sensorManager.registerListener(
                    sensorListener,
                    sensor,
                    SensorManager.SENSOR_DELAY_UI,
                )
            }
        listener.onAvailabilityChanged(true)
    }

    /**
     * When nothing is active, every reference is null, so this only resets the fields.
     */
    override fun deactivate() {
        sensorManager?.let { sensorManager ->
            sensorListener?.also(sensorManager::unregisterListener)
        }
        sensorManager = null
        sensorListener = null
        listener = null
    }

    private fun createSensorListener(listener: MagneticChangeListener): SensorEventListener =
        object : SensorEventListener {
            // Both arrays stay zero-filled until the first event from their sensor arrives, and
            // each keeps its last reading between events.
            private val accelerometerValues: FloatArray = FloatArray(3)
            private val magnetometerValues: FloatArray = FloatArray(3)
            private val rotationMatrix: FloatArray = FloatArray(9)
            private val axisValues: FloatArray = FloatArray(3)
            private var smoothedX: Double = 0.0
            // With X at 0 and Y at 1, the filter starts as a unit vector pointing at heading 0.
            private var smoothedY: Double = 1.0
            private var lastAzimuth: Double = 0.0

            override fun onAccuracyChanged(
                sensor: Sensor,
                accuracy: Int,
            ) {
            }

            override fun onSensorChanged(event: SensorEvent?) {
                event?.let { eventResult ->
                    val timestamp = System.currentTimeMillis()

                    // Events of any other type store nothing, but the orientation below is still
                    // recomputed.
                    when (eventResult.sensor.type) {
                        Sensor.TYPE_ACCELEROMETER -> {
                            System.arraycopy(
                                eventResult.values,
                                0,
                                accelerometerValues,
                                0,
                                accelerometerValues.size,
                            )
                        }
                        Sensor.TYPE_MAGNETIC_FIELD -> {
                            System.arraycopy(
                                eventResult.values,
                                0,
                                magnetometerValues,
                                0,
                                magnetometerValues.size,
                            )
                        }
                        else -> Unit
                    }

                    // The boolean result is not checked, so getOrientation always runs on whatever
                    // the matrix holds.
                    SensorManager.getRotationMatrix(
                        rotationMatrix,
                        null,
                        accelerometerValues,
                        magnetometerValues,
                    )
                    SensorManager.getOrientation(rotationMatrix, axisValues)
                    // Index 0 is the azimuth in radians, within -π to π.
                    val azimuthCurrent = axisValues[0].toDouble()

                    // Low-pass filter for smoothing
                    val filteringCoefficient = 0.9
                    // The sine and cosine are smoothed instead of the angle itself, so readings of
                    // 179° and -179° average to about 180° rather than 0°. With the coefficient
                    // 0.9, each new reading contributes 10% of the vector.
                    smoothedX =
                        smoothedX * filteringCoefficient +
                        (1 - filteringCoefficient) * sin(azimuthCurrent)
                    smoothedY =
                        smoothedY * filteringCoefficient +
                        (1 - filteringCoefficient) * cos(azimuthCurrent)
                    // atan2 maps the smoothed vector back to an angle, which is then converted to
                    // degrees in the range -180 to 180.
                    val azimuth = Math.toDegrees(atan2(smoothedX, smoothedY))

                    // The difference is taken in raw degrees without wrap-around, so a move from
                    // 178° to -178° counts as 356° and is reported.
                    val hasDifference =
                        abs(lastAzimuth - azimuth) >= MIN_DIFFERENCE_DEGREE_TO_EMIT_HEADING

                    if (hasDifference) {
                        lastAzimuth = azimuth
                        // The accuracy is always reported as 1. The timestamp is wall-clock
                        // milliseconds read when the event arrived.
                        listener.onValueChanged(
                            value = azimuth.toFloat(),
                            accuracy = 1f,
                            timestamp = timestamp,
                        )
                    }
                }
            }
        }

    companion object {
        private const val MIN_DIFFERENCE_DEGREE_TO_EMIT_HEADING = 5
    }
}
