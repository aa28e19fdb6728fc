package ru.belnolor.search.navigation.params

import java.io.Serializable

/**
 * Opens the search screen; a non-empty optionId is selected once the filter data arrives.
 */
data class SearchStartParams(
    val optionId: String,
) : Serializable
