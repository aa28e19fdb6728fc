package ru.belnolor.debt.navigation

import ru.belnolor.core.navigation.SerializedField
import java.io.Serializable

/**
 * The unpaid-debts sheet is drawn from the server's ui payload (a DebtsUiDto).
 */
data class DebtsUnpdaidStartParams(
    val payload: SerializedField,
) : Serializable
