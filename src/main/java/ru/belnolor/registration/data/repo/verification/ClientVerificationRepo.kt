package ru.belnolor.registration.data.repo.verification

interface ClientVerificationRepo {

    /**
     * Fetches the current verification state and returns it mapped to the domain model.
     */
    suspend fun getClientVerificationInfo(): Result<ClientVerificationInfo>
}
