/*
 * Reads the automatic car selection flag from the user data settings and treats any missing link
 * as false. Changing the flag sends the new value to the search API, then requests the actual
 * profile.
 */
package ru.belnolor.search.data.interactor

import ru.belnolor.search.data.api.SearchApi
import ru.belnolor.search.data.dto.AutoChooseChangeRequest
import ru.belnolor.search.domain.interactor.AutoChooseCarStateProvider
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.extensions.orFalse

internal class DeliSearchInteractor(
    private val searchApi: SearchApi,
    private val profileInteractor: GetProfileInteractor,
) : AutoChooseCarStateProvider {

    override val isAutoChooseCar: Boolean
        get() = profileInteractor.getUserData()?.settings?.autoChooseCar.orFalse()

    suspend fun changeAutoChooseCar(choose: Boolean) {
        searchApi.setAutoChooseCar(AutoChooseChangeRequest(choose))
        profileInteractor.getActualProfile()
    }
}
