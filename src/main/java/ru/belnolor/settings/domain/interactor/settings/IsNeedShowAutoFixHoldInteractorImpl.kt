/*
 * Holds a GetProfileInteractor but declares no members, just as its interface declares none.
 */
package ru.belnolor.settings.domain.interactor.settings

import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

internal class IsNeedShowAutoFixHoldInteractorImpl(
    private val getProfileInteractor: GetProfileInteractor
) : IsNeedShowAutoFixHoldInteractor {

}
