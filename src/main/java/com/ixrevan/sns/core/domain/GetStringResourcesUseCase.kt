/*
 * Fetches the string resources for one language, fixed at construction, and keeps only entries
 * whose value is a String; a repository exception becomes Either.Left via handleError.
 */
package com.ixrevan.sns.core.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal class GetStringResourcesUseCase(
    repository: CommonRepository,
    private val language: String
) : BaseUseCase<Map<String, String>, GetStringResourcesUseCase.Params>(repository) {

    class Params

    override suspend fun execute(params: Params): Either<Any, Map<String, String>> {
        return try {
            // Non-string values are dropped rather than failing the cast, so {"a":"x","b":1}
            // yields {"a":"x"}.
            val resources = repository.getStringResources(language)
                .filter { it.value is String }
                .mapValues { it.value as String }
            Either.Right(resources)
        } catch (ex: Exception) {
            Either.Left(handleError(ex))
        }
    }

    /**
     * Only the locale's language code is used, not its country.
     */
    constructor(serviceLocator: ServiceLocator) : this(
        serviceLocator.commonRepository,
        serviceLocator.session.locale.language
    )
}
