/*
 * Fetches the app config for one flow name, fixed when the use case is built, and returns it as
 * Either.Right, or as Either.Left with handleError's result when the repository throws.
 */
package com.ixrevan.sns.core.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal class GetConfigUseCase(
    repository: CommonRepository,
    private val flowName: String
) : BaseUseCase<AppConfig, GetConfigUseCase.Params>(repository) {

    /**
     * Carries no data, because the flow name comes from the constructor.
     */
    class Params

    override suspend fun execute(params: Params): Either<Any, AppConfig> {
        return try {
            Either.Right(repository.getAppConfig(flowName))
        } catch (ex: Exception) {
            Either.Left(
                handleError(ex)
            )
        }
    }

    /**
     * The flow name is read from the session once, here, so a later change in the session is not
     * seen by this instance.
     */
    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository,
        serviceLocator.session.flowName
    )
}
