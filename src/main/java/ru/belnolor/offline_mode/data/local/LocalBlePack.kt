package ru.belnolor.offline_mode.data.local

import kotlinx.serialization.Serializable
import ru.belnolor.offline_mode.domain.entity.BlePack

/**
 * The BLE pack as the phone keeps it during a rent: each token with its state, the buttons'
 * commands, and what the user did offline, to be sent once the network is back.
 */
@Serializable
data class LocalBlePack(
    val id: Int,
    val rentId: String,
    val tokens: Map<String, TokenState>,
    val buttons: List<Button>,
    val userActions: List<UserInteraction> = emptyList(),
    val isSync: Boolean = false,
    val isChanged: Boolean = false,
) {

    /**
     * True once a token has connected to the car, so the server must learn of it.
     */
    fun isUsed(): Boolean = tokens.values.any { TokenState.Available.isUsed(it) }

    @Serializable
    data class Button(
        val identifier: String,
        val label: String,
        val commands: List<Command>,
    )

    @Serializable
    data class Command(
        val identifier: String,
        val instructions: List<String>,
        val delayAfterInMs: Long,
    )

    @Serializable
    data class UserInteraction(
        val commandIdentifier: String,
        val commandResults: List<String>,
        val token: String,
        val telemetry: String?,
    )

    @Serializable
    sealed class TokenState {
        @Serializable
        data object Available : TokenState() {
            /** Activated tokens, and activated ones that later expired, have reached the car. */
            fun isUsed(state: TokenState): Boolean = state is Activated || state is Expired

            fun isFailed(state: TokenState): Boolean = state is FailedConnected || state is Invalid
        }

        @Serializable
        data object Activated : TokenState()

        @Serializable
        data object Expired : TokenState()

        @Serializable
        data object Invalid : TokenState()

        @Serializable
        data class FailedConnected(val countAttempt: Int) : TokenState()
    }

    companion object {
        fun from(blePack: BlePack, rentId: String) = LocalBlePack(
            id = blePack.id,
            rentId = rentId,
            tokens = blePack.tokens.associateWith { TokenState.Available },
            buttons = blePack.buttons.map { button ->
                Button(
                    identifier = button.identifier.value,
                    label = button.label,
                    commands = button.commands.map {
                        Command(it.identifier.value, it.instructions, it.delayAfterInMs)
                    }
                )
            }
        )
    }
}
