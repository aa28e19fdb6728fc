/*
 * Declares an empty singleton object with no members, state or behavior.
 */
package ru.belnolor.rent.domain

object RentAction
