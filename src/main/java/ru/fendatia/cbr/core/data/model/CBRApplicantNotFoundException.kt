/*
 * Exception for a missing applicant; without an id its message reads "Applicant(null) is not
 * found".
 */
package ru.fendatia.cbr.core.data.model

import ru.fendatia.cbr.core.LoggerMarker

@LoggerMarker
class CBRApplicantNotFoundException(applicantId: String? = null): Exception("Applicant($applicantId) is not found")
