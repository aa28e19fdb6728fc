/*
 * Plays vibrations on the system Vibrator: single pulses, timing patterns, and patterns with
 * per-step amplitudes. Each method uses VibrationEffect on Android O and newer and the deprecated
 * Vibrator calls on older versions. The Vibrator is looked up once, on first use, and every method
 * shares it.
 */
package ru.belnolor.util.android.service

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import ru.belnolor.util.android.domain.OsVersion

class VibratorService(private val context: Context) {

    private fun fetchSystemVibrator() = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * The lazy delegate means the system service is fetched only on the first call.
     */
    private val vibratorLazy = lazy { fetchSystemVibrator() }

    private fun getVibrator(): Vibrator = vibratorLazy.value

    fun cancelVibration() = getVibrator().cancel()

    fun vibrate(timeMs: Long) = if (OsVersion.atLeastO()) {
        getVibrator().vibrate(VibrationEffect.createOneShot(timeMs, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        getVibrator().vibrate(timeMs)
    }


    /**
     * A repeat of -1 plays the pattern once; any other value is the index in pattern where
     * playback loops back to.
     */
    fun vibrate(pattern: LongArray, repeat: Int = -1) = if (OsVersion.atLeastO()) {
        getVibrator().vibrate(VibrationEffect.createWaveform(pattern, repeat))
    } else {
        @Suppress("DEPRECATION")
        getVibrator().vibrate(pattern, repeat)
    }


    /**
     * Below Android O the amplitudes are dropped and only the timings play. In both branches the
     * pattern plays once.
     */
    fun vibrateSignalPattern(pattern: LongArray, amplitudes: IntArray) = if (OsVersion.atLeastO()) {
        getVibrator().vibrate(VibrationEffect.createWaveform(pattern, amplitudes, -1))
    } else {
        @Suppress("DEPRECATION")
        getVibrator().vibrate(pattern, -1)
    }
}
