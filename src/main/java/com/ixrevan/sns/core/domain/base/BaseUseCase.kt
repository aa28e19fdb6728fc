/*
 * Subclasses implement execute and callers use invoke. Any exception escaping execute becomes
 * Either.Left after going through the repository's exception handling, which may update the SDK
 * state.
 */
package com.ixrevan.sns.core.domain.base

import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.domain.model.Either

internal abstract class BaseUseCase<Type, Params>(
    protected val repository: CommonRepository
) {

    abstract suspend fun execute(params: Params): Either<Exception, Type>

    open suspend operator fun invoke(params: Params): Either<Exception, Type> = try {
        execute(params)
    } catch (e: Exception) {
        Either.Left(handleError(e))
    }

    protected suspend fun handleError(exception: Exception): Exception = repository.handleException(exception)

}
