/*
 * Pushes a new SDK state into the common repository and reports Either.Right(Unit). An exception
 * is reported as Either.Left after passing through the base class's error handling.
 */
package com.ixrevan.sns.core.domain

import com.ixrevan.sns.core.data.model.SNSSDKState
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal class SetSdkStateUseCase protected constructor() : BaseUseCase<Unit, SetSdkStateUseCase.Params>(
    TODO("fix single")
) {

    /**
     * The no-argument constructor leaves state uninitialized, and the private setter means nothing
     * outside can set it later. Reading state then throws UninitializedPropertyAccessException,
     * including from equals, hashCode and toString.
     */
    class Params() {
        constructor(state: SNSSDKState) : this() {
            this.state = state
        }

        lateinit var state: SNSSDKState
            private set

        /**
         * Equality depends only on state.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false
            return state == other.state
        }

        override fun hashCode(): Int = state.hashCode()

        override fun toString(): String = "Params(state=$state)"
    }

    override suspend fun execute(params: Params): Either<Exception, Unit> = try {
        repository.setState(params.state)
        Either.Right(Unit)
    } catch (e: Exception) {
        Either.Left(handleError(e))
    }
}
