/*
 * Declares an empty interface; it adds no members or behaviour.
 */
package ru.belnolor.debt.navigation.starter

interface BankCardsFromDebtStarter
