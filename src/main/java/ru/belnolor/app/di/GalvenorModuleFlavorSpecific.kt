/*
 * Builds a Koin module that binds the GalvenorInteractor interface to a single
 * GalvenorInteractorGms instance. createModule takes two string resource ids and does not read
 * them right away. They are looked up through the Android context only when the interactor is
 * first requested, and that one instance is then reused. The interactor receives the Application,
 * a ServiceResolver taken from the container, and the resolved domain and endpoint id. Resolution
 * throws if the Android context was never set or if no loaded module defines a ServiceResolver.
 */
package ru.belnolor.app.di

import androidx.annotation.StringRes
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams
import ru.belnolor.deli_galvenor_gms.data.interactor.GalvenorInteractorGms
import ru.belnolor.deli_service_resolver.ServiceResolver

/**
 * Registers a GalvenorInteractor that is backed by GalvenorInteractorGms.
 */
object GalvenorModuleFlavorSpecific {

    fun createModule(galveNorDomainResId: Int, galveNorEndpointIdResId: Int): Module = module {
        register(
            galvenorDomainResId = galveNorDomainResId,
            galvenorEndpointIdResId = galveNorEndpointIdResId,
        )
    }

    private fun Module.register(galvenorDomainResId: Int, galvenorEndpointIdResId: Int) {
        single<GalvenorInteractor> {
            createInteractor(galvenorDomainResId, galvenorEndpointIdResId)
        }
    }

    private fun Scope.createInteractor(
        @StringRes galvenorDomainResId: Int,
        @StringRes galvenorEndpointIdResId: Int
    ): GalvenorInteractor = GalvenorInteractorGms(
        application = androidApplication(),
        serviceResolver = get<ServiceResolver>(),
        params = GalvenorParams(
            domain = androidContext().getString(galvenorDomainResId),
            endpointId = androidContext().getString(galvenorEndpointIdResId)
        )
    )
}
