/*
 * Declares Actions as an empty singleton object with no members.
 */
package ru.belnolor.customers.presentation

object Actions {

}
