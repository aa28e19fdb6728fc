/*
 * Decides which status the user starts in. Without a usable token it answers unauthorized right
 * away. Otherwise it reloads the profile from the server, calls syncProfile on galvenorOperations,
 * and maps the profile status to a UserStatus.
 */
package ru.belnolor.splash.data.interactor

import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.network.TokenProvider
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.splash.domain.entity.UserStatus

class GetUserStatusInteractor(
  private val tokenProvider: TokenProvider,
  private val getProfileInteractor: GetProfileInteractor,
  private val galvenorOperations: GalvenorOperations,
) {

  suspend fun getUserStatus(): UserStatus {
    // A null token and a blank token both count as signed out.
    val isUserAuthenticated = tokenProvider.getToken()?.isNotBlank() == true

    if (!isUserAuthenticated) {
      return UserStatus.UNAUTHORIZED
    }

    // A forced remote reload means the status comes from the server rather than a cached profile.
    val userProfile = getProfileInteractor.getProfile(forceReloadFromRemote = true)
    galvenorOperations.syncProfile()

    // Every profile status other than active, deny or duplicated account falls through to
    // NEED_REGISTRATION.
    return when (userProfile.user.status) {
      ProfileStatus.ACTIVE -> return UserStatus.ACTIVE
      ProfileStatus.DENY -> return UserStatus.DENY
      ProfileStatus.DUPLICATED_ACCOUNT -> return UserStatus.NEED_MERGE_DUPLICATE
      else -> UserStatus.NEED_REGISTRATION
    }
  }
}
