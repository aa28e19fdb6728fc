/*
 * Declares no members, so implementing it adds no behaviour.
 */
package ru.belnolor.rents_history.navigation.starter

interface DebtsPayStarterFromRentsHistory
