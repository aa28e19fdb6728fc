/*
 * Loads the applicant whose id is stored in settings and wraps the outcome in Either: Right holds
 * the repository's applicant, and Left holds whatever handleError makes of any thrown exception.
 */
package com.ixrevan.sns.core.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.settings.SettingsRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal class GetApplicantUseCase(
    repository: CommonRepository,
    private val settingsRepository: SettingsRepository
) : BaseUseCase<Applicant, GetApplicantUseCase.Params>(repository) {

    /**
     * force is handed unchanged to getApplicant as its second argument.
     */
    class Params(val force: Boolean = false)

    override suspend fun execute(params: Params): Either<Any, Applicant> {
        return try {
            Either.Right(repository.getApplicant(settingsRepository.getApplicantId(), params.force))
        } catch (ex: Exception) {
            Either.Left(handleError(ex))
        }
    }

    /**
     * Both repositories come from the service locator, so callers only need the locator.
     */
    constructor(serviceLocator: ServiceLocator) : this(serviceLocator.commonRepository, serviceLocator.settingsRepository)
}
