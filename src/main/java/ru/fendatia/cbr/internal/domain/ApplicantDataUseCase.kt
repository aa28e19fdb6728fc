/*
 * Uploads images for the current applicant. It reads the applicant id once, uploads each id in
 * list order and wraps the outcome in a Result.
 */
package ru.fendatia.cbr.internal.domain

import ru.fendatia.cbr.internal.core.data.source.applicant.ApplicantApiDefaults
import ru.fendatia.cbr.internal.core.data.source.common.CommonRepository
import ru.fendatia.cbr.internal.core.data.source.dynamic.DynamicDataRepository
import ru.fendatia.cbr.internal.core.domain.base.ErrorMapper

internal class ApplicantDataUseCase(
    private val dataRepository: DynamicDataRepository,
    private val commonRepository: CommonRepository,
    private val applicantRepository: ApplicantApiDefaults,
) {

    /**
     * Each id must parse as an Int, and a bad one throws inside the try. The first failure stops
     * the loop and any earlier uploads stay done. On success the list returns the input ids.
     */
    suspend fun uploadImages(imageIds: List<String>) = try {
        val applicantId = dataRepository.getApplicant().id
        val results = imageIds.map { imageId ->
            applicantRepository.uploadImage(applicantId, imageId.toInt())
            imageId
        }
        Result.success(results)
    } catch (httpException: Exception) {
        Result.failure(ErrorMapper.map(commonRepository, httpException))
    }
}
