/*
 * Holds one address field's tag with its value, title, hint and error, as char sequences.
 */
package ru.fendatia.cbr.internal.geo.presentation

import ru.fendatia.cbr.internal.core.data.model.ApplicantField.FieldTag

internal data class LocationItem(
    val field: FieldTag,
    val value: CharSequence?,
    val title: CharSequence?,
    val hint: CharSequence?,
    val error: CharSequence?,
)
