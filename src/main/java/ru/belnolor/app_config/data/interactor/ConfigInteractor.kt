/*
 * Fetches the remote configuration and passes its parts to the rest of the app. fetchConfig hands
 * the DTO, which may be null, to the mapper. It then writes the FAQ ids, the account-deletion
 * fields and the map icon limit to AppValuesStorage, forwards every toggle, and updates the drawer
 * publisher. The provider is initialized last. If the network call or an earlier step throws, the
 * later steps do not run.
 */
package ru.belnolor.app_config.data.interactor

import ru.belnolor.app_config.data.api.ConfigApi
import ru.belnolor.app_config.data.mapper.ConfigDtoMapper
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.app_config.domain.interactor.ConfigUpdater
import ru.belnolor.drawer.domain.interactor.DrawerConfigPublisher
import ru.belnolor.feature_toggle.FeatureToggleWriter
import ru.belnolor.sberpay.domain.interactor.SberPayProvider
import ru.belnolor.util.extensions.orOne

class ConfigInteractor(
    private val configApi: ConfigApi,
    private val configDtoMapper: ConfigDtoMapper,
    private val appValuesStorage: AppValuesStorage,
    private val featureToggleWriter: FeatureToggleWriter,
    private val drawerConfigPublisher: DrawerConfigPublisher,
    private val sberPayProvider: SberPayProvider
) : ConfigUpdater {

    override suspend fun fetchConfig() {
        val configDto = configApi.fetchConfig()
        val config = configDtoMapper.toConfig(configDto)

        appValuesStorage.idFaqCloseManually = config.faqArticlesIds.closeManually
        appValuesStorage.idFaqBonuses = config.faqArticlesIds.bonuses

        appValuesStorage.deleteCategoryId = config.support.deleteAccount.categoryId
        appValuesStorage.deleteSubCategoryId = config.support.deleteAccount.subcategoryId
        appValuesStorage.deleteTitle = config.support.deleteAccount.ticketTitle

        // map is nullable on the mapped config, so a missing map or value goes through orOne
        // instead of being stored as null.
        appValuesStorage.maxMapOptionIcons = config.map?.maxOptionIcons.orOne()

        config.features.toggles.entries.forEach { (name, featureState) ->
            featureToggleWriter.write(name, featureState)
        }

        with(config.features.prizes) {
            // Absent sections still update the drawer with an empty title and a null action, which
            // overwrites values from an earlier fetch.
            drawerConfigPublisher.updateShakerTitle(this?.title.orEmpty())
        }
        with(config.features.deliClub) {
            drawerConfigPublisher.updateDeliClub(this?.title.orEmpty(), this?.action)
        }
        with(config.features.wallet) {
            drawerConfigPublisher.updateWallet(this?.title.orEmpty(), this?.action)
        }

        sberPayProvider.initialize()
    }
}
