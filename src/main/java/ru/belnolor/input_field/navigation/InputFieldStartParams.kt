/*
 * Serializable launch data for the legacy input field screen. The input and action fields are
 * optional and default to null.
 */
package ru.belnolor.input_field.navigation

import java.io.Serializable

data class InputFieldStartParams(
    val id: String,
    val title: String,
    val description: String,
    val hint: String,
    val input: String? = null,
    val action: String? = null
) : Serializable
