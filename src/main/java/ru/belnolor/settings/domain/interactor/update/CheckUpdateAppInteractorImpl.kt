/*
 * Asks UpdateAppApi about the version for the current store, maps the returned dialog and caches
 * it in memory; the other three methods only read that cache.
 */
package ru.belnolor.settings.domain.interactor.update

import ru.belnolor.common.domain.interactor.StoreNameProvider
import ru.belnolor.settings.data.api.UpdateAppApi
import ru.belnolor.settings.data.mapper.UpdateAppToEntityMapper
import ru.belnolor.settings.domain.entity.UpdateAppDialog
import ru.belnolor.settings.domain.entity.UpdateAppStatus
import ru.belnolor.util.domain.InMemoryCache

internal class CheckUpdateAppInteractorImpl(
    private val updateAppApi: UpdateAppApi,
    private val updateAppToEntityMapper: UpdateAppToEntityMapper,
    private val updateAppDialogCache: InMemoryCache<UpdateAppDialog>,
    private val storeNameProvider: StoreNameProvider
) : CheckUpdateAppInteractor {

    /**
     * An empty cache gives null, so this method and isForceUpdate return false until
     * checkUpdateApp succeeds.
     */
    override fun isRecommendedUpdate(): Boolean {
        return updateAppDialogCache.get()?.status == UpdateAppStatus.RECOMMENDATION
    }

    override fun isForceUpdate(): Boolean {
        return updateAppDialogCache.get()?.status == UpdateAppStatus.FORCE_UPDATE
    }

    override suspend fun checkUpdateApp(): UpdateAppDialog {
        val response = updateAppApi.checkVersion(storeNameProvider.getStoreName())
        val updateAppDialog = updateAppToEntityMapper.map(response.dialog)
        // This line runs only if the call and the mapping succeed; otherwise the previous dialog
        // stays cached.
        updateAppDialogCache.set(updateAppDialog)
        return updateAppDialog
    }

    override fun getUpdateAppDialog(): UpdateAppDialog? {
        return updateAppDialogCache.get()
    }

}
