/*
 * Declares a single-method contract that parses a JSON string into start params, or returns null.
 */
package ru.belnolor.search_car.navigation

fun interface SearchCarStartParamsMapper {
    fun parse(jsonParams: String): SearchCarStartParams?
}
