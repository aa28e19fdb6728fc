/*
 * Declares a singleton object with no members of its own.
 */
package ru.belnolor.search_car.domain

object SearchCarConstants {
}
