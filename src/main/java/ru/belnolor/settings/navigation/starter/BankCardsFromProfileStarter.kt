/*
 * Declares an empty interface with no methods to implement.
 */
package ru.belnolor.settings.navigation.starter

interface BankCardsFromProfileStarter
