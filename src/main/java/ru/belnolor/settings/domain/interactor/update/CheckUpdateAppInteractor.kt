/*
 * Contract for fetching the app-update dialog and for reading that dialog and its status
 * synchronously afterwards.
 */
package ru.belnolor.settings.domain.interactor.update

import ru.belnolor.settings.domain.entity.UpdateAppDialog

internal interface CheckUpdateAppInteractor {

    fun isRecommendedUpdate(): Boolean

    fun isForceUpdate(): Boolean

    suspend fun checkUpdateApp(): UpdateAppDialog

    fun getUpdateAppDialog(): UpdateAppDialog?

}
