/*
 * Wraps ApplicantInfoSource.submitInfo so that failures come back as a Result instead of a thrown
 * exception.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant

import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ActionRequest

internal class SafeSubmitter(private val repository: ApplicantInfoSource) {
    /**
     * Success always carries true. Any Exception becomes a failure, while an Error still
     * propagates.
     */
    suspend fun submitCatching(data: ActionRequest): Result<Boolean> = try {
        repository.submitInfo(data)
        Result.success(true)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
