/*
 * Records an applicant's agreement through the common repository, unless the applicant already
 * carries one. Callers pass the applicant and agreement in Params and get back Either.Right with
 * the applicant, or Either.Left with an exception that has gone through the base class's error
 * handling.
 */
package com.ixrevan.sns.core.domain

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Agreement
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.domain.base.BaseUseCase
import com.ixrevan.sns.core.domain.model.Either

internal class SendAgreementUseCase(commonRepository: CommonRepository): BaseUseCase<Applicant, SendAgreementUseCase.Params>(commonRepository) {

    constructor(serviceLocator: ServiceLocator) : this(serviceLocator.commonRepository)

    class Params(
        val applicant: Applicant,
        val agreement: Agreement
    )

    override suspend fun execute(params: Params): Either<Exception, Applicant> = try {
        // When the applicant's agreement is non-null, it is returned as is and the repository is
        // not called.
        val result = if (params.applicant.agreement != null) {
            params.applicant
        } else {
            repository.sendAgreement(params.applicant, params.agreement)
        }

        Either.Right(result)
    } catch (e: Exception) {
        Either.Left(handleError(e))
    }

}
