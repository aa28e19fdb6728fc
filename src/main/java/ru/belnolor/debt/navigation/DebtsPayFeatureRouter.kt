/*
 * Declares the single entry that starts the debts payment flow from start params.
 */
package ru.belnolor.debt.navigation

interface DebtsPayFeatureRouter {

    fun start(params: DebtsStartParams)
}
