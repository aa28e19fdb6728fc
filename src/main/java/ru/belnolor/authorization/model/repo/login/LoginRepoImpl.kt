/*
 * Runs the phone-code login flow. requestCode asks the server to send a code, and confirmLogin
 * exchanges that code for a token, saves it, then calls getUserStatus. getUserStatus loads the
 * profile, runs the post-login side effects and maps the profile status to a UserStatus. The token
 * is saved before getUserStatus runs, so the profile request is made only after the access token
 * is stored.
 */
package ru.belnolor.authorization.model.repo.login

import ru.belnolor.analytics.Analytics
import ru.belnolor.authorization.domain.authorization.UserStatus
import ru.belnolor.authorization.domain.model.analytics.AuthorizationEvents
import ru.belnolor.authorization.domain.model.repo.login.LoginRepo
import ru.belnolor.authorization.model.api.AuthApi
import ru.belnolor.authorization.model.api.SignUpRequestDto
import ru.belnolor.authorization.model.mapper.token.TokenResponseToTokenMapper
import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.deli_notifications.data.interactor.NotificationPlatformProvider
import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.notification.domain.interactor.NotificationTokenInteractor
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.DeviceIdentificationProvider
import ru.belnolor.util.extensions.hashPassword

class LoginRepoImpl(
    private val authApi: AuthApi,
    private val tokenRepo: AuthRepo,
    private val tokenResponseToTokenMapper: TokenResponseToTokenMapper,
    private val getProfileInteractor: GetProfileInteractor,
    private val analytics: Analytics,
    private val authorizationEvents: AuthorizationEvents,
    private val galvenorOperations: GalvenorOperations,
    private val crashlytics: Crashlytics,
    private val platformProvider: NotificationPlatformProvider,
    private val notificationTokenInteractor: NotificationTokenInteractor,
    private val pushTokenSyncPublisher: PushTokenSyncPublisher,
    private val storiesInteractor: StoriesInteractor,
    private val deviceIdentificationProvider: DeviceIdentificationProvider,
) : LoginRepo {

    /**
     * Sends the phone exactly as given, with no country code added here, unlike confirmLogin.
     */
    override suspend fun requestCode(phone: String) {
        authApi.signUp(SignUpRequestDto(phone))
    }

    override suspend fun confirmLogin(phoneCountryCode: String, phone: String, code: String): UserStatus {
        // Plain concatenation with no separator, so "+7" and "9001234567" become "+79001234567".
        val fullPhone = phoneCountryCode + phone
        // Only the hashed form of the code reaches the login call; the raw code is not sent.
        val hashedCode = code.hashPassword()
        val pushToken = notificationTokenInteractor.getPushToken()
        val platform = platformProvider.getPlatform().code

        val dto = authApi.login(fullPhone, hashedCode, pushToken, platform)
        val token = tokenResponseToTokenMapper.map(dto)
        // Only the access token from the mapped response is stored here. If anything after this
        // throws, the token stays saved.
        tokenRepo.saveToken(token.accessToken)

        return getUserStatus()
    }

    /**
     * Passes true to fetch a fresh profile. Every side effect below runs before the status is
     * mapped. If the profile request throws, none of them run and the exception propagates out of
     * confirmLogin.
     */
    private suspend fun getUserStatus(): UserStatus {
        val profile = getProfileInteractor.getActualProfile(true)
        pushTokenSyncPublisher.clearToken()
        galvenorOperations.sendSecondaryEvent()

        crashlytics.setUserId(profile.profileData.userId)
        storiesInteractor.clearStories()

        analytics.track(
            authorizationEvents.addCodeSucceeded(
                uuid = deviceIdentificationProvider.getDeviceUuid(),
            )
        )

        // Any status not listed here falls to NEED_REGISTRATION, including statuses added to
        // ProfileStatus later.
        return when (profile.profileData.status) {
            ProfileStatus.ACTIVE -> UserStatus.ACTIVE
            ProfileStatus.DENY -> UserStatus.DENY
            ProfileStatus.DUPLICATED_ACCOUNT -> UserStatus.NEED_MERGE_DUPLICATE
            else -> UserStatus.NEED_REGISTRATION
        }
    }
}
