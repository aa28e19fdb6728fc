/*
 * Holds one applicant field with its entered value, which defaults to empty, and optional display
 * texts.
 */
package ru.fendatia.cbr.internal.domain

import ru.fendatia.cbr.internal.core.data.model.ApplicantField

internal data class ApplicantData(
    val field: ApplicantField,
    val value: String = "",
    val label: CharSequence? = null,
    val hint: CharSequence? = null,
    val example: CharSequence? = null,
)
