/*
 * Checks whether a date falls before the moment exactly 24 hours from now.
 */
package ru.belnolor.challenge_shaker.domain

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Past dates also return true. For example, a date 23 hours ahead returns true, while one 25 hours
 * ahead returns false.
 */
fun Date.isBeforeNextDay(): Boolean =
    this.before(Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24)))
