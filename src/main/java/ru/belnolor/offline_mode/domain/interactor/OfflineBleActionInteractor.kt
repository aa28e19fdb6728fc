/*
 * Runs an open or close action on a car over BLE using a locally stored pack that holds per-button
 * command lists and a map of connection tokens to their states. A public action looks up the
 * button's commands, connects with the first usable token, then runs the commands in order. After
 * every command, whether it succeeds or fails, a user interaction record is appended to the pack
 * and saved. Token states are rewritten as connections succeed or time out. Each helper reloads
 * the pack from blePackInteractor before changing it, and each save sets isSync to true.
 */
package ru.belnolor.offline_mode.domain.interactor

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import ru.belnolor.ble_interaction.BleException
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.domain.entity.BleCommandType
import ru.belnolor.deli_ble.data.CommandResult
import ru.belnolor.deli_ble.data.TelemetryData
import ru.belnolor.deli_ble.exceptions.BleConnectionException
import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.data.local.LocalBlePack.Command
import ru.belnolor.offline_mode.data.local.LocalBlePack.TokenState
import ru.belnolor.offline_mode.data.local.LocalBlePack.UserInteraction
import ru.belnolor.offline_mode.domain.entity.BlePackButtonType
import timber.log.Timber

class OfflineBleActionInteractor(
    private val blePackInteractor: BlePackInteractor,
    private val bleInteractionManager: BleInteractionManager
) {
    suspend fun closeCar() {
        executeCommandAndSave(BlePackButtonType.CLOSE_CAR)
    }

    suspend fun openCar() {
        executeCommandAndSave(BlePackButtonType.OPEN_CAR)
    }

    /**
     * Commands are resolved before connecting, so a missing pack or a button without commands
     * fails before any BLE call is made.
     */
    private suspend fun executeCommandAndSave(buttonType: BlePackButtonType) {
        val commandList = getBleCommands(buttonType)
        connectToCar()
        executeCommands(commandList)
    }

    private suspend fun getBleCommands(
        buttonType: BlePackButtonType
    ): List<Command> {
        val blePack = requireBlePack()

        // Takes the first button whose identifier equals the enum's value. No matching button and
        // a button with no commands both give an empty list, which the require below turns into
        // IllegalArgumentException.
        val commandList = blePack.buttons.firstOrNull {
            it.identifier == buttonType.value
        }?.commands ?: emptyList()

        require(commandList.isNotEmpty()) {
            "В blePack отсутствуют команды для ${buttonType.name} "
        }
        return commandList
    }

    private suspend fun requireBlePack(): LocalBlePack {
        return checkNotNull(blePackInteractor.loadLocalBlePack()) { APPLICATION_BLE_PACK_ERROR }
    }

    private suspend fun executeCommands(
        commands: List<Command>
    ) {
        requireBlePack()
        // Telemetry collects across all commands of the run. Every saved interaction therefore
        // carries the raw data of the first CHECK result so far, and commands that run before any
        // CHECK save null telemetry.
        val telemetryDataList = mutableListOf<TelemetryData>()

        commands.forEachIndexed { index, command ->
            val commandIdentifier = command.identifier
            val commandInstructions = command.instructions
            val commandResults = mutableListOf<CommandResult?>()

            kotlin.runCatching {
                // Пауза delayAfterInMs перед каждой командой, кроме первой
                if (index != 0) {
                    delay(command.delayAfterInMs)
                }

                // Only the CHECK identifier takes the telemetry path, where null entries are
                // dropped. Any other identifier runs as a plain command and keeps its nullable
                // results, which onSuccess reduces to their non-null data strings.
                when (commandIdentifier) {
                    BleCommandType.CHECK.value -> {
                        val executeTelemetryInstructions =
                            bleInteractionManager.executeTelemetryInstructions(
                                commandInstructions
                            )
                        telemetryDataList.addAll(executeTelemetryInstructions.filterNotNull())
                    }

                    else -> {
                        val executeCommandInstructions =
                            bleInteractionManager.executeCommandInstructions(commandInstructions)
                        commandResults.addAll(executeCommandInstructions)
                    }
                }
            }
                .onSuccess {
                    saveUserInteraction(
                        commandIdentifier,
                        commandResults.mapNotNull { it?.data },
                        telemetryDataList.firstOrNull()?.rawData
                    )
                    Timber.d("Команда $commandIdentifier выполнилась успешно.")
                }
                .onFailure { error ->
                    saveUserInteraction(
                        commandIdentifier,
                        listOf(TIMEOUT_ERROR),
                        telemetryDataList.firstOrNull()?.rawData
                    )
                    Timber.d("Команда ${command.identifier} выполнилась с ошибкой.")
                    // Rethrowing stops the loop, so later commands are neither run nor recorded.
                    // The saved entry holds TIMEOUT_ERROR whatever the failure was.
                    throw error
                }
        }
        // Reached only when every command succeeded. A run with no CHECK command, or one whose
        // CHECK returned only nulls, still ends in NoTelemetryException after all its interactions
        // were saved.
        if (telemetryDataList.isEmpty()) {
            throw BleException.NoTelemetryException()
        }
    }

    private suspend fun saveUserInteraction(
        commandIdentifier: String,
        commandResults: List<String>,
        telemetry: String?
    ) {
        val blePack = requireBlePack()

        // The recorded token is whichever one getConnectionToken selects from the pack reloaded
        // here, which need not be the token used to connect earlier.
        val selectToken = getConnectionToken()
        val interaction = UserInteraction(
            commandIdentifier = commandIdentifier,
            commandResults = commandResults,
            token = selectToken,
            telemetry = telemetry
        )
        blePackInteractor.saveBlePack(
            blePack.copy(
                userActions = blePack.userActions + interaction,
                isSync = true
            )
        )
    }

    private suspend fun connectToCar() {
        // An existing connection is reused as it is, and token states are left untouched.
        if (bleInteractionManager.isConnected()) {
            return
        }
        val token = getConnectionToken()
        try {
            // Only a timeout is handled here. Any other exception from connectSafely propagates
            // with the token state unchanged.
            withTimeout(SCAN_TIMEOUT_MILLIS) {
                bleInteractionManager.connectSafely(token)
            }
            updateTokenState(token, TokenState.Activated)
        } catch (error: TimeoutCancellationException) {
            bleInteractionManager.disconnect()
            processConnectionError(token, BleConnectionException.TimeoutError)
        }
    }

    private suspend fun processConnectionError(
        token: String,
        bleConnectionException: BleConnectionException
    ) {
        // For example, Available becomes FailedConnected(1) and the original exception is thrown.
        // On the next failure, FailedConnected(1) counts to 2 and becomes Invalid, and Activated
        // becomes Expired. States not listed here stay as they are.
        var tokenState = getTokenState(token)

        when (tokenState) {
            is TokenState.Activated -> {
                tokenState = TokenState.Expired
            }
            is TokenState.Available -> {
                tokenState = TokenState.FailedConnected(1)
            }
            is TokenState.FailedConnected -> {
                val countAttempt = tokenState.countAttempt + 1
                tokenState = when (countAttempt) {
                    in 2..Int.MAX_VALUE -> TokenState.Invalid
                    else -> {
                        TokenState.FailedConnected(countAttempt)
                    }
                }
            }
            else -> Unit
        }

        updateTokenState(token, tokenState)

        when (tokenState) {
            is TokenState.Invalid, is TokenState.Expired -> {
                // The retry moves on because getConnectionToken skips Invalid and Expired tokens,
                // so it picks another token. Once none remain, getConnectionToken throws
                // IllegalStateException.
                connectToCar()
                Timber.d("Попытка повторного подключения. Текущий статус токена - $tokenState")
            }
            else -> throw bleConnectionException
        }
    }

    private suspend fun updateTokenState(token: String, selectState: TokenState) {
        val blePack = requireBlePack()

        // mapValues only replaces the value of an existing key, so a token absent from the map is
        // not added.
        val updateTokens = blePack.tokens.mapValues { (key, state) ->
            if (key == token) {
                selectState
            } else {
                state
            }
        }
        blePackInteractor.saveBlePack(blePack.copy(tokens = updateTokens, isSync = true))
    }

    private suspend fun getConnectionToken(): String {
        val blePack = requireBlePack()

        // Picks the first entry, in the map's iteration order, whose state is Activated, Available
        // or FailedConnected.
        val tokens = blePack.tokens.entries.find { (key, state) ->
            state is TokenState.Activated ||
                state is TokenState.Available ||
                state is TokenState.FailedConnected
        }
            ?: error("В BlePack не осталось свободных токенов")
        return tokens.key
    }

    /**
     * A token missing from the map counts as Invalid, which sends processConnectionError straight
     * to a retry.
     */
    private suspend fun getTokenState(token: String): TokenState = requireBlePack().tokens[token]
        ?: TokenState.Invalid

    private companion object {
        const val APPLICATION_BLE_PACK_ERROR = "Нет сохраненного blePack для работы с BLE"
        /**
         * Ten seconds bound each connectSafely attempt for a single token.
         */
        const val SCAN_TIMEOUT_MILLIS = 10_000L
        const val TIMEOUT_ERROR = "timeoutError"
    }
}
