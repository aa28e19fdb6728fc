/*
 * Opens the bank cards screen from a Context during registration.
 */
package ru.belnolor.registration.navigation.starter

import android.content.Context

interface BankCardsFromRegistrationStarter {
    fun start(context: Context)
}
