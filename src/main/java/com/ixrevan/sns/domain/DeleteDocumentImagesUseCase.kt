/*
 * Deletes a list of document images from the applicant's current inspection, reading the
 * inspection id from applicant data before any deletion.
 */
package com.ixrevan.sns.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal class DeleteDocumentImagesUseCase(
    private val serviceLocator: ServiceLocator,
) : BaseUseCase<DeleteDocumentImagesUseCase.Params, DeleteDocumentImagesUseCase.Params>(serviceLocator.commonRepository) {

    override suspend fun run(params: Params): Either<Exception, Params> {
        try {
            val accessToken = serviceLocator.settingsRepository.accessToken
            val inspectionId = repository.getApplicantData(accessToken).inspectionId
            // With a null or empty inspection id nothing is deleted, yet the result is still Right
            // with the same params.
            if(!inspectionId.isNullOrEmpty()) {
                params.imageIds.forEach {
                    // Each id must parse as an Int; a value such as "abc" throws, images deleted
                    // before it stay deleted, and the error becomes Left.
                    serviceLocator.applicantRepository.deleteImage(inspectionId, it.toInt())
                }
            }
            return Either.Right(params)
        } catch (e: Exception) {
            return Either.Left(handleError(e))
        }
    }

    data class Params(
        val imageIds: List<String>
    )
}
