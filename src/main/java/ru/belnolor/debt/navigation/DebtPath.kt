/*
 * Sealed set of targets the debt router switches over. The object cases carry nothing, and each
 * data case carries the parameters its screen or link needs.
 */
package ru.belnolor.debt.navigation

import ru.belnolor.debt.navigation.params.PayFullParams
import ru.belnolor.debt.navigation.params.PayPartsParams

/**
 * Navigation targets handled by DebtRouterImpl.accept.
 */
sealed class DebtPath {

    object Exit : DebtPath()

    object Cards : DebtPath()

    data class Pay(val params: PayFullParams) : DebtPath()

    data class PayParts(val params: PayPartsParams) : DebtPath()

    data class DebtsUnpaid(val params: DebtsUnpdaidStartParams) : DebtPath()

    data class Url(val url: String) : DebtPath()
}
