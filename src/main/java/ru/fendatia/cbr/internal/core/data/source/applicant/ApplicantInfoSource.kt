/*
 * Applicant-scoped calls to set language, check profile completeness and submit info, none taking
 * an applicant id.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant

import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ActionRequest

internal interface ApplicantInfoSource {
    suspend fun setLanguage(language: String)
    suspend fun isProfileComplete(): Boolean
    suspend fun submitInfo(data: ActionRequest)
}
