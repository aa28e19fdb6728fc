/*
 * UI-side contract: collect error commands, forward clicks and dismissals back.
 */
package ru.belnolor.rents_long.ui.common.error.manager

import kotlinx.coroutines.flow.Flow

interface ErrorUiHandler {
    fun performClick()

    val uiEvents: Flow<ErrorCommands>

    fun dismiss()
}
