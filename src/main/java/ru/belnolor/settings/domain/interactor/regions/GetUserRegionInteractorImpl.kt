/*
 * Reads the region id from the profile that ProfileRepo returns. ChangeRegionInteractorImpl
 * compares this id with a requested one before it switches regions.
 */
package ru.belnolor.settings.domain.interactor.regions

import ru.belnolor.settings.domain.interactor.user.GetUserRegionInteractor
import ru.belnolor.settings.domain.repo.ProfileRepo

internal class GetUserRegionInteractorImpl(
    private val repo: ProfileRepo
) : GetUserRegionInteractor {

    // Без региона в профиле возвращается регион "1"
    override fun getUserRegionId(): String {
        return repo.getProfile()?.region?.id ?: "1"
    }

}
