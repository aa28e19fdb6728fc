/*
 * Tracks which action id is loading; null means none.
 */
package ru.belnolor.registration.presentation.suspend

data class SuspendViewPayload(val loadingActionId: String?)
