/*
 * Offers two fixed timeout choices: LongWait of 5,000 × 60 = 300,000 milliseconds (five minutes),
 * and Fast of 250 milliseconds.
 */
package ru.belnolor.notification.domain.model

sealed class PushTokenTimeoutDelay(val timeoutMillis: Long) {
    data object LongWait : PushTokenTimeoutDelay(5_000L * 60)
    data object Fast : PushTokenTimeoutDelay(250L)

    companion object
}
