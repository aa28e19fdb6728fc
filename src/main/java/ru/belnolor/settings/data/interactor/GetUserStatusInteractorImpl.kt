/*
 * Works out the signed-in user's status. A missing or blank token means UNAUTHORIZED, and no
 * profile request is made. Otherwise the freshly fetched profile's status is translated into a
 * UserStatus, and an event is sent through GalvenorOperations once the profile call returns.
 */
package ru.belnolor.settings.data.interactor

import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.network.TokenProvider
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.UserStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.GetUserStatusInteractor

class GetUserStatusInteractorImpl(
    private val tokenProvider: TokenProvider,
    private val profileInteractor: GetProfileInteractor,
    private val galvenorOperations: GalvenorOperations,
) : GetUserStatusInteractor {

    override fun isUserActive(): Boolean {
        // The user counts as active when a non-blank token is stored; the profile is not
        // consulted.
        return tokenProvider.getToken().isNullOrBlank().not()
    }

    override suspend fun getUserStatus(): UserStatus {
        if (!isUserActive()) return UserStatus.UNAUTHORIZED
        return profileInteractor.getActualProfile(true).let {
            galvenorOperations.sendPrimaryEvent()
            // Any ProfileStatus other than the three listed, such as SUSPENDED, falls through to
            // NEED_REGISTRATION.
            when (it.profileData.status) {
                ProfileStatus.ACTIVE -> UserStatus.ACTIVE
                ProfileStatus.DENY -> UserStatus.DENY
                ProfileStatus.DUPLICATED_ACCOUNT -> UserStatus.NEED_MERGE_DUPLICATE
                else -> UserStatus.NEED_REGISTRATION
            }
        }
    }
}
