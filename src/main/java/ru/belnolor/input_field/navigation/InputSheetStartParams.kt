/*
 * Serializable launch data for the input sheet, bundling its limit and requirement rules with an
 * optional initial input.
 */
package ru.belnolor.input_field.navigation

import java.io.Serializable

data class InputSheetStartParams(
    val id: String,
    val title: String,
    val hint: String,
    val limit: InputLimit,
    val requirement: InputRequirement,
    val inputInitial: String = ""
) : Serializable
