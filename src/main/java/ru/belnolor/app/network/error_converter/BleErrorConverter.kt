/*
 * Turns a payload error response that carries a BleErrorDto into a ShouldUseBleException holding
 * BLE parameters mapped from that DTO. accepts and createError test the same payload type, so the
 * converter claims only responses it can map. Subclasses fix the response type and may narrow
 * accepts further. A command whose identifier matches no BleCommandType is dropped from the list,
 * and the rest of the mapping goes on.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.ble_interaction.ShouldUseBleException
import ru.belnolor.ble_interaction.data.BleParams
import ru.belnolor.ble_interaction.domain.entity.BleCommand
import ru.belnolor.ble_interaction.domain.entity.BleCommandType
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter
import ru.belnolor.car.data.dto.BleErrorDto

internal abstract class BleErrorConverter<T : PayloadErrorResponse> : ErrorConverter<T>() {

    private fun BleErrorDto.BleParamsDto.BleCommandDto.toBleCommand(): BleCommand? {
        val type = BleCommandType.values().firstOrNull {
            // The match ignores underscores and case, so "foo_bar" and "FOOBAR" compare equal. A
            // null identifier never matches, because equals with a null argument is false.
            it.name.replace("_", "").equals(identifier?.replace("_", ""), true)
        } ?: return null
        val instructions = instructions ?: emptyList()
        // A missing delay falls back to 100 ms, and missing instructions fall back to an empty
        // list.
        val delay = delayAfterInMs ?: 100L
        return BleCommand(type, instructions, delay)
    }

    private fun BleErrorDto.BleParamsDto.toBleParams(): BleParams {
        val commands = commands?.mapNotNull { it.toBleCommand() } ?: emptyList()
        return BleParams(
            connectionString = connectionString,
            commands = commands,
            autoAction = autoAction
        )
    }

    override fun createError(response: T): Throwable? = when (val payload = response.payload) {
        is BleErrorDto -> {
            val bleParams = payload.bleParams.toBleParams()
            ShouldUseBleException(bleParams = bleParams)
        }
        else -> null
    }

    override fun accepts(response: T): Boolean {
        return response.payload is BleErrorDto
    }
}
