/*
 * Resolves the TimeRepository from the given Koin scope and suspends until it returns the current
 * time.
 */
package ru.belnolor.app.di

import org.koin.core.scope.Scope
import ru.belnolor.deli_time_watchdog.data.dto.CurrentTimeDto
import ru.belnolor.time.data.repo.TimeRepository

internal suspend fun getCurrentTimeDto(scope: Scope): CurrentTimeDto {
    val repository = scope.get<TimeRepository>()
    return repository.getCurrentTime()
}
