/*
 * Registers the config feature's Koin bindings. ConfigApi and FeaturesDtoParser are single shared
 * instances. DefaultAppValues, AppValuesStorage and ConfigInteractor are built anew on each
 * request.
 */
package ru.belnolor.app_config.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.app_config.data.api.ConfigApi
import ru.belnolor.app_config.data.interactor.AppValuesStorageImpl
import ru.belnolor.app_config.data.interactor.ConfigInteractor
import ru.belnolor.app_config.data.mapper.ConfigDtoMapper
import ru.belnolor.app_config.data.mapper.FeaturesDtoParser
import ru.belnolor.app_config.domain.entity.DefaultAppValues
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.app_config.domain.interactor.ConfigUpdater

object AppConfigFeatureApiModule {

    fun createModule(): Module = module {
        // Needs a Retrofit instance registered elsewhere in the graph.
        single<ConfigApi> {
            get<Retrofit>().create(ConfigApi::class.java)
        }

        factory<DefaultAppValues> {
            DefaultAppValues(resourceManager = get())
        }

        factory<AppValuesStorage> {
            AppValuesStorageImpl(prefs = get(), defaultAppValues = get())
        }

        single<FeaturesDtoParser> {
            FeaturesDtoParser(gson = get(), actionMapper = get())
        }

        // ConfigDtoMapper is built inline here and has no binding, so it can't be injected
        // elsewhere. Through binds, the same factory also answers requests for ConfigUpdater.
        factory {
            ConfigInteractor(
                configApi = get(),
                configDtoMapper = ConfigDtoMapper(
                    defaultAppValues = get(),
                    featuresParser = get()
                ),
                appValuesStorage = get(),
                featureToggleWriter = get(),
                drawerConfigPublisher = get(),
                sberPayProvider = get()
            )
        } binds arrayOf(ConfigUpdater::class)
    }

}
