package ru.belnolor.search.domain.entity

/**
 * One active filter of the car search, by the id of what it selects: a car class, a model, an
 * option (with its name) or a DelikTour start region.
 */
sealed class Filter {

    abstract val id: String

    data class Class(override val id: String) : Filter()

    data class Model(override val id: String) : Filter()

    data class Option(override val id: String, val name: String) : Filter()

    data class Region(override val id: String) : Filter()
}
