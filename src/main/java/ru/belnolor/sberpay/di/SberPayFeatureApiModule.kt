/*
 * Builds a Koin module that registers the SberPay provider, interactor and result-state holder as
 * singletons. The two resource ids are read through the Android context inside each definition, so
 * the values are fetched when that singleton is first resolved, not when the module is created.
 * The provider and interactor get their other collaborators from the Koin graph, so the graph must
 * already hold a Retrofit instance and the other types they ask for.
 */
package ru.belnolor.sberpay.di

import androidx.annotation.BoolRes
import androidx.annotation.StringRes
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.sberpay.data.api.SberPayApi
import ru.belnolor.sberpay.data.interactor.SberPayInteractorImpl
import ru.belnolor.sberpay.data.interactor.SberPayResultStateHolder
import ru.belnolor.sberpay.data.mapper.SberPayDtoMapper
import ru.belnolor.sberpay.domain.interactor.SberPayInteractor
import ru.belnolor.sberpay.domain.interactor.SberPayProvider
import ru.belnolor.sberpay.domain.interactor.SberPayProviderImpl
import ru.belnolor.sberpay.domain.interactor.SberPayResultObserver
import ru.belnolor.sberpay.domain.interactor.SberPayResultStatePublisher

object SberPayFeatureApiModule {
    fun createApiModule(
        @StringRes apiKeyResId: Int,
        @BoolRes isAvailableSdkResId: Int
    ): Module = module {
        single<SberPayProvider> {
            SberPayProviderImpl(
                application = androidApplication(),
                isAvailableSdk = androidContext().resources.getBoolean(isAvailableSdkResId),
                configurator = get()
            )
        }
        single<SberPayInteractor> { createInteractor(apiKeyResId) }
        // One holder instance answers requests for both the publisher and the observer interface,
        // so states published through one reach observers of the other.
        single { SberPayResultStateHolder() } binds arrayOf(
            SberPayResultStatePublisher::class,
            SberPayResultObserver::class
        )
    }

    /**
     * Only the SDK API key string is read from resources here; the mapper is created fresh, and
     * the other collaborators are resolved from the graph.
     */
    private fun Scope.createInteractor(apiKeyResId: Int): SberPayInteractor = SberPayInteractorImpl(
        sberPayApi = get<Retrofit>().create(SberPayApi::class.java),
        resourceManager = get(),
        bankCardsDataInteractor = get(),
        sberPayDtoMapper = SberPayDtoMapper(),
        appInfoProvider = get(),
        sdkApiKey = androidContext().resources.getString(apiKeyResId),
        activityManager = get()
    )
}
