/*
 * Fetches the time through TimeApi and unwraps it from the response envelope.
 */
package ru.belnolor.time.data.repo

import ru.belnolor.deli_time_watchdog.data.dto.CurrentTimeDto
import ru.belnolor.time.data.api.TimeApi

class TimeRepositoryImpl(private val api: TimeApi) : TimeRepository {

    override suspend fun getCurrentTime(): CurrentTimeDto {
        val response = api.getCurrentTime()

        // A missing serverTime yields a default CurrentTimeDto, so callers never see null.
        return response.serverTime ?: CurrentTimeDto()
    }
}
