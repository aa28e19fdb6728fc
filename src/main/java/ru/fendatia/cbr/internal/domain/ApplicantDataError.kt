/*
 * Pairs an applicant field with an error text, which may be null.
 */
package ru.fendatia.cbr.internal.domain

import ru.fendatia.cbr.internal.core.data.model.ApplicantField

internal data class ApplicantDataError(val field: ApplicantField, val text: CharSequence?)
