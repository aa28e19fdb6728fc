/*
 * Header with title, subtitle, optional countdown timer and optional top data.
 */
package ru.belnolor.rent.domain.entity.inner

import ru.belnolor.common.domain.entity.header.HeaderAdditionalData

data class RentHeader(
    val title: String,
    val subTitle: String,
    val timer: Timer?,
    val topData: HeaderAdditionalData?
) {

    /**
     * Time left in whole seconds, colour kept as hex string.
     */
    data class Timer(
        val secondsLeft: Long,
        val hexColor: String
    )
}
