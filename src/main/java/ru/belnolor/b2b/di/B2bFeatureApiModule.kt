/*
 * Builds a Koin module, not created at start, with singletons for the B2B network layer: the
 * Retrofit-generated B2bApi, the DTO mapper and B2bInteractorImpl. Retrofit and the toast
 * notification mapper must be resolvable from Koin when these singletons are first requested.
 */
package ru.belnolor.b2b.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.b2b.data.api.B2bApi
import ru.belnolor.b2b.domain.interactor.B2bInteractor
import ru.belnolor.b2b.domain.interactor.B2bInteractorImpl
import ru.belnolor.b2b.domain.mapper.B2bDtoMapper

object B2bFeatureApiModule {
  fun createModule() = module(false) { defineB2bDefinitions() }

  private fun Module.defineB2bDefinitions() {
    single { createB2bApi() }
    single { createB2bDtoMapper() }
    // Koin resolves the constructor parameters, and the singleton is registered under its own type
    // and also bound to B2bInteractor.
    singleOf(::B2bInteractorImpl) binds arrayOf(
      B2bInteractor::class
    )
  }

  private fun Scope.createB2bApi(): B2bApi {
    val retrofit: Retrofit = get()
    return retrofit.create(B2bApi::class.java)
  }

  private fun Scope.createB2bDtoMapper(): B2bDtoMapper = B2bDtoMapper(
    toastNotificationDtoMapper = get()
  )
}
