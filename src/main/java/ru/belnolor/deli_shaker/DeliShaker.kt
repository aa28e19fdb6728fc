/*
 * Detects device shakes with the seismic ShakeDetector in two modes that share one detector slot,
 * so starting either mode replaces the other's listener. observe runs a timed session: the first
 * shake reports STARTED and launches a 100 ms ticker on the main dispatcher, and each later shake
 * refreshes the last-shake time. Every tick then reports SHAKING, CANCELLED after a pause longer
 * than shakeInactive, or FINISHED once shakeTime has elapsed. startWithVibration instead fires a
 * callback per shake, debounced by delay and optionally followed by a vibration. stop releases the
 * detector, the vibrator and any running session.
 */
package ru.belnolor.deli_shaker

import android.content.Context
import android.hardware.SensorManager
import com.squareup.seismic.ShakeDetector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.util.android.service.VibratorService

class DeliShaker {
    /**
     * Single slot shared by observe and startWithVibration; each of them stops the previous
     * detector before replacing it.
     */
    private var shakeDetector: ShakeDetector? = null
    private var vibratorService: VibratorService? = null
    /**
     * Set at construction, so with the default 1000 ms delay a shake within the first second is
     * ignored: for creation at t and a shake at t+400, t+400-1000 > t is false.
     */
    private var lastVibrationTime = System.currentTimeMillis()
    /**
     * Progress ticker of the current observe session. It is cancelled when a new session starts,
     * when a session ends, and by stop.
     */
    private var sessionJob: Job? = null

    fun observe(
        context: Context,
        shakeTime: Long,
        shakeSensitivity: DeliShakerSensitivity = DeliShakerSensitivity.MEDIUM,
        shakeInactive: Long = 500,
        result: (DeliShakeState) -> Unit
    ) {
        // Despite its name, this holds the time of the latest shake and is null while no session
        // runs. It is local to this observe call and shared with the session through the getter
        // and setter lambdas.
        var startTime: Long? = null
        shakeDetector?.stop()
        shakeDetector = ShakeDetector {
            // Null means no session is active, so this shake opens one. The session's first tick
            // is 100 ms away, and by then the line below has stored the shake time.
            if (startTime == null) {
                startShakeSession(result, shakeTime, { startTime }, { startTime = it }, shakeInactive)
            }
            startTime = System.currentTimeMillis()
        }.apply {
            // Maps the enum to the threshold passed to ShakeDetector; startWithVibration repeats
            // the same mapping.
            setSensitivity(
                when (shakeSensitivity) {
                    DeliShakerSensitivity.LIGHT -> DeliShakerConstants.SHAKE_SENSITIVITY_MIN
                    DeliShakerSensitivity.MEDIUM -> DeliShakerConstants.SHAKE_SENSITIVITY_MEDIUM
                    DeliShakerSensitivity.HARD -> DeliShakerConstants.SHAKE_SENSITIVITY_HIGH
                }
            )
            start(
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager,
                SensorManager.SENSOR_DELAY_GAME
            )
        }
    }

    private fun startShakeSession(
        result: (DeliShakeState) -> Unit,
        shakeTime: Long,
        getStartTime: () -> Long?,
        setStartTime: (Long?) -> Unit,
        shakeInactive: Long
    ) {
        // STARTED is reported synchronously from the shake callback, before the ticker exists.
        result(DeliShakeState.STARTED)
        // Cancelling any previous ticker keeps at most one session emitting progress.
        sessionJob?.cancel()
        // Progress ticks every 100 ms. With shakeTime 1000 the values are 100..1000, and the last
        // one equals shakeTime, which allows FINISHED. If shakeTime is not a multiple of 100, the
        // last one passes shakeTime, which also allows FINISHED.
        val interval = 100L
        sessionJob = flow {
            delay(interval)
            var time = 0L
            while (time < shakeTime) {
                time += interval
                emit(time)
                delay(interval)
            }
        }.onEach {
            // Time since the last shake. A null start time counts from 0, which makes this the
            // full epoch time, far above any usual shakeInactive, so the session ends as
            // CANCELLED.
            val inactiveTime = System.currentTimeMillis() - (getStartTime() ?: 0L)
            when {
                // Example with shakeTime 1000 and shakeInactive 500: if the last shake was 600 ms
                // before the 700 ms tick, the session is CANCELLED; if shakes keep coming, the
                // 1000 ms tick gives FINISHED.
                inactiveTime > shakeInactive -> {
                    // Cancelling inside onEach does not stop this block, because cancellation
                    // takes effect at the next suspension, so the result below is still delivered.
                    // Clearing the start time lets the next shake open a fresh session.
                    cancelShakeSession(setStartTime)
                    result(DeliShakeState.CANCELLED)
                }
                inactiveTime <= shakeInactive && it >= shakeTime -> {
                    cancelShakeSession(setStartTime)
                    result(DeliShakeState.FINISHED)
                }
                else -> result(DeliShakeState.SHAKING)
            }
        }.launchIn(CoroutineScope(Dispatchers.Main))
    }

    private fun cancelShakeSession(setStartTime: (Long?) -> Unit) {
        sessionJob?.cancel()
        setStartTime(null)
    }

    /**
     * Calls result at most once per delay milliseconds, measured from the last accepted shake, and
     * vibrates only if vibrate was true.
     */
    fun startWithVibration(
        context: Context,
        vibrate: Boolean = true,
        sensitivity: DeliShakerSensitivity = DeliShakerSensitivity.MEDIUM,
        delay: Long = DeliShakerConstants.SKAKE_VIBRATE_DELAY.toLong(),
        result: () -> Unit
    ) {
        shakeDetector?.stop()
        shakeDetector = ShakeDetector {
            val currentVibrationTime = System.currentTimeMillis()
            // The comparison is strict: with delay 1000 and the last accepted shake at t, a shake
            // at t+1000 is ignored and one at t+1001 is accepted.
            if (currentVibrationTime - delay > lastVibrationTime) {
                result()
                lastVibrationTime = currentVibrationTime
                // vibratorService is null when vibrate was false or after stop, and then no
                // vibration happens.
                vibratorService?.vibrate(vibratePattern)
            }
        }.apply {
            setSensitivity(
                when (sensitivity) {
                    DeliShakerSensitivity.LIGHT -> DeliShakerConstants.SHAKE_SENSITIVITY_MIN
                    DeliShakerSensitivity.MEDIUM -> DeliShakerConstants.SHAKE_SENSITIVITY_MEDIUM
                    DeliShakerSensitivity.HARD -> DeliShakerConstants.SHAKE_SENSITIVITY_HIGH
                }
            )
            start(
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager,
                SensorManager.SENSOR_DELAY_GAME
            )
        }
        // Assigned after the detector starts, replacing any vibrator from an earlier call.
        vibratorService = if (vibrate) VibratorService(context) else null
    }

    /**
     * Does not reset lastVibrationTime, so the debounce window carries over into a later
     * startWithVibration.
     */
    fun stop() {
        shakeDetector?.stop()
        shakeDetector = null
        vibratorService = null
        sessionJob?.cancel()
    }

    private companion object {
        /**
         * Shared by every DeliShaker instance and created on the first vibration, since the safe
         * call skips evaluating it while vibratorService is null.
         */
        val vibratePattern by lazy { longArrayOf(50, 100, 50, 100) }
    }
}
