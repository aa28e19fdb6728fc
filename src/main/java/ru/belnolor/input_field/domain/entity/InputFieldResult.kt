package ru.belnolor.input_field.domain.entity

/**
 * What the input screen hands back: the [id] of the start params it was opened with and the text
 * entered.
 */
data class InputFieldResult(
    val id: String,
    val input: String,
)
