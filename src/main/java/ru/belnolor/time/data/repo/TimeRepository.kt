/*
 * Abstracts fetching the current time as a CurrentTimeDto.
 */
package ru.belnolor.time.data.repo

import ru.belnolor.deli_time_watchdog.data.dto.CurrentTimeDto

interface TimeRepository {

    suspend fun getCurrentTime(): CurrentTimeDto
}
