/*
 * Keeps one BLE connection to a car open through a connector that is created on first use, sends
 * command lists to it as byte payloads and collects telemetry from them. Callers must run
 * ensureInitialized first, either directly or through connectSafely or executeChecked: it checks
 * permissions and Bluetooth, creates the connector and starts watching the app state.
 * executeCommands reuses the open connection only for the same token and otherwise reconnects. The
 * connection, its token, the token set and the observer job form shared state, and resetConnection
 * clears them together, including when the connector reports a lost link.
 */
package ru.belnolor.ble_interaction

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.ble_interaction.data.BleInteractionResult
import ru.belnolor.ble_interaction.data.BleParams
import ru.belnolor.ble_interaction.domain.entity.BleCommand
import ru.belnolor.ble_interaction.domain.entity.BleCommandType
import ru.belnolor.deli_ble.BleConnectorFactory
import ru.belnolor.deli_ble.DeliBleConnection
import ru.belnolor.deli_ble.DeliBleConnector
import ru.belnolor.deli_ble.data.BleCarCommand
import ru.belnolor.deli_ble.data.BleConnectionParams
import ru.belnolor.deli_ble.data.CommandResult
import ru.belnolor.deli_ble.data.TelemetryData
import ru.belnolor.deli_ble.exceptions.BleConnectionException
import ru.belnolor.deli_ble.exceptions.BleDataException
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.Logger
import ru.belnolor.util.extensions.Strings
import timber.log.Timber

class BleInteractionManager(
    private val context: Context,
    private val bluetoothHelper: DeliBluetoothHelper,
    private val errorFactory: BleLocalErrorFactory,
    private val appStateManager: AppStateManager,
    dispatchersProvider: DispatchersProvider,
) {
    /**
     * The connector receives this logger, so its messages go to Timber under the "BLE" tag.
     */
    private val logger = object : Logger {
        override fun log(text: String) {
            Timber.tag("BLE").d(text)
        }
    }
    /**
     * The SupervisorJob keeps a failing child, such as the app state observer, from cancelling the
     * scope that the connector also uses.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchersProvider.default)

    private var connector: DeliBleConnector? = null
    private var connection: DeliBleConnection? = null
    private var connectedToken: String? = null
    /**
     * This holds the tokens whose execute call finished, and every reset clears it.
     */
    private val connectionTokens: MutableSet<String> = mutableSetOf()
    private var appStateJob: Job? = null

    /**
     * Only BleConnectionException triggers the disconnect, so the stored connection and token are
     * cleared before the caller sees the error. Permission and disabled errors from
     * ensureInitialized propagate with no cleanup.
     */
    suspend fun connectSafely(token: String) {
        try {
            ensureInitialized()
            connect(token)
        } catch (e: BleConnectionException) {
            disconnect()
            throw e
        }
    }

    suspend fun disconnect() {
        // When no connector exists yet, the await is skipped but the state is still reset.
        connector?.awaitDisconnect()
        resetConnection()
    }

    suspend fun executeChecked(params: BleParams): BleInteractionResult {
        ensureInitialized()
        return execute(params)
    }

    /**
     * Permissions are checked before Bluetooth state, and nothing is created if either check
     * throws. The observer job is nulled on every reset, so calling this again restarts background
     * monitoring.
     */
    fun ensureInitialized() {
        if (!bluetoothHelper.hasAllPermissions()) {
            throw BleException.NoPermission(bluetoothHelper.missingPermissions.toList())
        }
        if (!bluetoothHelper.isBluetoothEnabled()) {
            throw BleException.Disabled()
        }
        if (connector == null) {
            connector = BleConnectorFactory.createConnector(context, scope, bluetoothHelper, logger)
        }
        if (appStateJob == null) appStateJob = observeAppState()
    }

    private fun resetConnection() {
        connection = null
        connectedToken = null
        connectionTokens.clear()
        appStateJob?.cancel()
        appStateJob = null
    }

    /**
     * Moving to Background disconnects, and that disconnect cancels this same job through
     * resetConnection.
     */
    private fun observeAppState() =
        appStateManager.stateFlow.onEach { state ->
            if (state == AppState.Background) disconnect()
        }.launchIn(scope)

    suspend fun executeCommands(connectionToken: String, commands: List<BleCommand>): BleInteractionResult {
        return try {
            // An existing connection is reused only when the same token opened it. The disconnect
            // stops the app state observer, so it is started again for the new connection.
            if (connection != null && connectedToken != connectionToken) {
                disconnect()
                ensureInitialized()
            }
            if (connection == null) connect(connectionToken)
            // Only CHECK commands set telemetry, and each takes its first instruction's result.
            // For example, if two CHECK commands return A and then null, A is kept.
            var telemetry: TelemetryData? = null
            for ((index, command) in commands.withIndex()) {
                try {
                    if (command.identifier == BleCommandType.CHECK) {
                        val result = executeTelemetryInstructions(command.instructions).firstOrNull()
                        if (result != null) telemetry = result
                    } else {
                        executeCommandInstructions(command.instructions)
                    }
                    // Every command except the last waits its own delayAfterInMs after it
                    // completes.
                    if (index != commands.lastIndex) delay(command.delayAfterInMs)
                    Timber.d("Команда ${command.identifier.value} выполнилась успешно.")
                } catch (e: Throwable) {
                    Timber.d("Команда ${command.identifier.value} выполнилась с ошибкой.")
                    throw e
                }
            }
            BleInteractionResult(telemetry?.data)
        } catch (e: BleConnectionException.AlreadyStarted) {
            disconnect()
            executeCommands(connectionToken, commands)
        }
    }

    suspend fun executeCommandInstructions(instructions: List<String>) =
        instructions.map { sendCommand(it) }

    suspend fun executeTelemetryInstructions(instructions: List<String>) =
        instructions.map { getTelemetry(it) }

    private suspend fun execute(params: BleParams): BleInteractionResult {
        val token = params.connectionString
        return try {
            val result = executeCommands(token, params.commands)
            // The token is recorded only after every command has succeeded.
            connectionTokens += token
            result
        } catch (e: BleConnectionException.TimeoutError) {
            disconnect()
            throw errorFactory.createError()
        }
    }

    private suspend fun connect(token: String) {
        // The token is lowercased and then decoded by Strings.hexToBytes into the connection
        // parameters.
        val params = BleConnectionParams(with(Strings) { token.lowercase().hexToBytes() })
        // The callback is registered again on each connect, and on a lost link it runs
        // resetConnection.
        connector?.setDisconnectCallback { onConnectionLost() }
        connection = connector?.connect(params)
        connectedToken = token
        logger.log("Успешное подключение - $token")
    }

    private fun onConnectionLost() =
        resetConnection()

    fun getConnectionTokens() =
        connectionTokens.toList()

    fun isConnected(): Boolean =
        connection != null

    /**
     * A missing connection is reported as the factory error instead of returning null. A send
     * failure also disconnects before that error is thrown.
     */
    suspend fun sendCommand(command: String): CommandResult? {
        if (!isConnected()) throw errorFactory.createError()
        val carCommand = toCarCommand(command)
        return try {
            val resp = connection?.sendCommand(carCommand)
            logger.log("Успешная отправка команды - $command")
            resp
        } catch (e: BleDataException) {
            Timber.tag("BLE").d(e)
            disconnect()
            throw errorFactory.createError()
        }
    }

    suspend fun getTelemetry(command: String): TelemetryData? {
        if (!isConnected()) throw errorFactory.createError()
        val carCommand = toCarCommand(command)
        return try {
            // Telemetry goes through sendCommandAsync, whereas plain commands use sendCommand.
            val resp = connection?.sendCommandAsync(carCommand)
            logger.log("Успешный запрос telemetry = ${resp?.data}")
            resp
        } catch (e: BleDataException) {
            Timber.tag("BLE").d(e)
            disconnect()
            throw errorFactory.createError()
        }
    }

    /**
     * A decimal string in the range -128..127 becomes a fixed three-byte frame, so "5" gives [2,
     * 1, 5]. Anything else, such as "300", fails toByte and is decoded as hex instead.
     */
    private fun toCarCommand(command: String) = BleCarCommand(
        try {
            byteArrayOf(2, 1, command.toByte())
        } catch (e: Throwable) {
            with(Strings) { command.hexToBytes() }
        }
    )
}
