/*
 * Turns any Throwable into a UiError for the fuels screen by passing it to ErrorUiMapper.
 */
package ru.belnolor.fuel_station.presentation.fuels

import javax.inject.Singleton
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.mapper.ErrorUiMapper

@Singleton
class FuelsUiMapper(
    private val errorMapper: ErrorUiMapper,
) {

    fun mapError(error: Throwable): UiError =
        errorMapper.toUiError(error)
}
