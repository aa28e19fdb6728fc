/*
 * Verifies a code the applicant entered for a given verification id and wraps the server's
 * response in an Either. The access token is read from the settings repository at call time, the
 * applicant repository performs the check, and any exception thrown along the way is returned as
 * Either.Left instead of propagating to the caller.
 */
package com.ixrevan.sns.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.source.applicant.ApplicantRepository
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.settings.SettingsRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal class CheckCodeUseCase(
    commonRepository: CommonRepository,
    private val settingsRepository: SettingsRepository,
    private val applicantRepository: ApplicantRepository,
) : BaseUseCase<RequestCodeResponse, CheckCodeUseCase.Params>(commonRepository) {

    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository,
        serviceLocator.settingsRepository,
        serviceLocator.applicantRepository,
    )

    override suspend fun run(params: Params): Either<Exception, RequestCodeResponse> {
        return try {
            // Inside this scope accessToken resolves to settingsRepository.accessToken, so each
            // run uses the token current at that moment.
            with(settingsRepository) {
                applicantRepository.checkCode(
                    accessToken = accessToken,
                    verificationId = params.verificationId,
                    code = params.code
                ).let {
                    Either.Right(it)
                }
            }
        } catch (e: Exception) {
            Either.Left(e)
        }
    }

    data class Params(val verificationId: String, val code: String)
}
