/*
 * Offline mode blocking states as singletons, compared by identity or matched exhaustively in
 * when; toString gives the plain name.
 */
package ru.belnolor.offline_mode.domain.entity

sealed interface OfflineModeBlockingState {
    data object Await : OfflineModeBlockingState {

        override fun toString(): String = "Await"
    }

    data object Blocked : OfflineModeBlockingState {

        override fun toString(): String = "Blocked"
    }

    data object Unblocked : OfflineModeBlockingState {

        override fun toString(): String = "Unblocked"
    }
}
