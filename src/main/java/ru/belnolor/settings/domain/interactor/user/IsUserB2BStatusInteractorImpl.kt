/*
 * Answers whether the current profile is marked B2B, reading the profile synchronously through
 * GetProfileInteractor.
 */
package ru.belnolor.settings.domain.interactor.user

import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.util.extensions.orFalse

internal class IsUserB2BStatusInteractorImpl(
    private val getProfileInteractor: GetProfileInteractor
): IsUserB2bStatusInteractor {

    /**
     * Узнаем, является ли пользователь b2b.
     */
    override fun isUserB2b(): Boolean {
        // A missing profile, profile data or flag makes the chain null, and orFalse turns that
        // null into false.
        return getProfileInteractor
            .getProfile()
            ?.profileData
            ?.isB2b
            .orFalse()
    }

}
