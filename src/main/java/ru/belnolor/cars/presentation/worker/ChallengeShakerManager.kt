/*
 * A contract of four hooks; the enabled manager recomputes availability on each one.
 */
package ru.belnolor.cars.presentation.worker

interface ChallengeShakerManager {
    fun refresh()
    fun init()
    fun pause()
    fun resume()
}
