/*
 * Closed set of three enabling states for kit actions: enabled, disabled or locked.
 */
package ru.belnolor.components.data.ui

sealed class DelikitActionEnablingState {
    object Enabled : DelikitActionEnablingState()
    object Disabled : DelikitActionEnablingState()
    object Locked : DelikitActionEnablingState()
}
