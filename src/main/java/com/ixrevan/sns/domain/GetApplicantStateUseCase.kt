/*
 * Exposes the applicant's state as a Flow of strings observed through the applicant repository.
 */
package com.ixrevan.sns.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.source.applicant.ApplicantRepository
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either
import kotlinx.coroutines.flow.Flow

internal class GetApplicantStateUseCase(
    commonRepository: CommonRepository,
    private val applicantRepository: ApplicantRepository,
    private val accessToken: String,
) : BaseUseCase<Flow<String>, GetApplicantStateUseCase.Params>(commonRepository) {


    /**
     * The token is read from the SDK session once, when the use case is built; later token changes
     * are not seen by this instance.
     */
    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository,
        serviceLocator.applicantRepository,
        serviceLocator.sdkSession.accessToken
    )

    class Params

    override suspend fun run(params: Params): Either<Exception, Flow<String>> {
        return try {
            // Only exceptions raised while obtaining the flow become Left; errors during
            // collection reach the collector after run has returned.
            applicantRepository.observeState(accessToken).let {
                Either.Right(it)
            }
        } catch (e: Exception) {
            Either.Left(handleError(e))
        }
    }
}
