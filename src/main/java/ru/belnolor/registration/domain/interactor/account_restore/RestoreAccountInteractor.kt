/*
 * Restores an account in two steps. sendRestoreRequest posts a document number, then
 * confirmRestoreAccount exchanges a code for an access token, saves it, reloads the profile,
 * resets per-user state and returns the profile status. checkRestoreAccountPermission runs
 * separately and stores in permission whether the server currently allows an attempt.
 */
package ru.belnolor.registration.domain.interactor.account_restore

import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.registration.data.api.RegistrationApi
import ru.belnolor.registration.data.dto.RestoreAccountConfirmRequest
import ru.belnolor.registration.data.dto.RestoreAccountRequest
import ru.belnolor.registration.domain.entity.exception.RestoreAccountTooManyAttemptsError
import ru.belnolor.registration.domain.entity.restore_account.RestoreAccountPermission
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.domain.Crashlytics

class RestoreAccountInteractor(
    private val registrationApi: RegistrationApi,
    private val tokenRepo: AuthRepo,
    private val getProfileInteractor: GetProfileInteractor,
    private val galvenorOperations: GalvenorOperations,
    private val crashlytics: Crashlytics,
    private val pushTokenSyncPublisher: PushTokenSyncPublisher,
    private val storiesInteractor: StoriesInteractor,
) {

    /**
     * Starts as Allowed until checkRestoreAccountPermission runs; only that method changes it, so
     * readers see the result of the latest check.
     */
    var permission: RestoreAccountPermission = RestoreAccountPermission.Allowed
        private set

    /**
     * Отсылает запрос для восстановления аккаунта.
     */
    suspend fun sendRestoreRequest(documentNumber: String) {
        registrationApi.requestRestoreAccount(RestoreAccountRequest(documentNumber))
    }

    /**
     * Подтверждает восстановление аккаунта по коду подтверждения.
     */
    suspend fun confirmRestoreAccount(code: String) = run {
        val request = RestoreAccountConfirmRequest(code)
        // If confirmation throws, no token is saved and none of the later steps run.
        val accessToken = registrationApi.confirmRestoreAccount(request).accessToken
        tokenRepo.saveToken(accessToken)
        // Runs after saveToken, so the new token is already stored when the profile is requested.
        val profile = getProfileInteractor.getActualProfile(true)
        // Push token, Galvenor and Crashlytics are updated only after the profile loads, so a
        // profile failure leaves them untouched while the token stays saved.
        pushTokenSyncPublisher.clearToken()
        galvenorOperations.sendSecondaryEvent()
        crashlytics.setUserId(profile.profileData.userId)
        storiesInteractor.clearStories()
        // As the last expression of run, the profile status is the value this function returns.
        profile.profileData.status
    }

    /**
     * Проверяет доступность восстановления аккаунта.
     */
    suspend fun checkRestoreAccountPermission() {
        // Only RestoreAccountTooManyAttemptsError is caught; any other exception propagates and
        // leaves permission as it was. The response of getRestoreAccountInfo is discarded, because
        // only whether it throws matters.
        permission = try {
            registrationApi.getRestoreAccountInfo()
            RestoreAccountPermission.Allowed
        } catch (e: RestoreAccountTooManyAttemptsError) {
            // Keeping the whole error lets callers read its message and remainingSeconds from
            // Denied.
            RestoreAccountPermission.Denied(e)
        }
    }
}
