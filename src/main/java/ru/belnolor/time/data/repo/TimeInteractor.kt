/*
 * Fetches the server's current time and falls back to a default CurrentTimeDto when the response
 * carries none.
 */
package ru.belnolor.time.data.repo

import ru.belnolor.deli_time_watchdog.data.dto.CurrentTimeDto
import ru.belnolor.time.data.api.TimeApi

class TimeInteractor(private val api: TimeApi) {

  suspend fun getCurrentTime(): CurrentTimeDto {
    return api.getCurrentTime().serverTime ?: CurrentTimeDto()
  }
}
