package ru.belnolor.common.domain.interactor

import java.util.concurrent.TimeUnit

/**
 * The device clock, behind a class so that timers can be checked against a fixed time.
 */
class TimeProvider {

    fun currentMillis(): Long = System.currentTimeMillis()

    fun nowSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(currentMillis())
}
