/*
 * Marker interface with no members, so it declares nothing to implement.
 */
package ru.belnolor.packages.navigation.starter

interface BankCardsFromPackagesStarter
