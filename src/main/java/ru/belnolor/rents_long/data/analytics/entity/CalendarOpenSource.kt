/*
 * Maps each calendar entry point to the string sent as opened_from.
 */
package ru.belnolor.rents_long.data.analytics.entity

enum class CalendarOpenSource(val value: String) {
    MAIN("main"),
    SEARCH("serp"),
    CAR("car")
}
