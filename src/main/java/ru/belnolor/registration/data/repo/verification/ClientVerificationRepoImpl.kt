/*
 * Loads the client's verification info from the registration API and converts the returned DTO
 * into the domain ClientVerificationInfo through the mapper.
 */
package ru.belnolor.registration.data.repo.verification

import ru.belnolor.registration.data.api.RegistrationApi
import ru.belnolor.registration.data.mapper.verification.ClientVerificationDtoMapper
import ru.belnolor.registration.domain.entity.ClientVerificationInfo

internal class ClientVerificationRepoImpl(
    private val registrationApi: RegistrationApi,
    private val verificationMapper: ClientVerificationDtoMapper,
) : ClientVerificationRepo {

    /**
     * Each call makes a new API request; nothing is cached, and API or mapping errors reach the
     * caller.
     */
    override suspend fun getClientVerificationInfo(): ClientVerificationInfo =
        verificationMapper.mapToClientVerificationInfo(registrationApi.getClientVerificationInfo())
}
