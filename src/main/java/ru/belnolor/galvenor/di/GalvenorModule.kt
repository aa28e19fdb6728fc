/*
 * Registers GalvenorOperations in a lazily created Koin module as one shared instance.
 */
package ru.belnolor.galvenor.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.galvenor.GalvenorOperations

object GalvenorModule {

    /**
     * Not created at start, so GalvenorOperations is built only on first request.
     */
    fun createModule() = module(createdAtStart = false) { define() }

    private fun Module.define() {
        single<GalvenorOperations> { createGalvenorOperations() }
    }

    /**
     * Each argument is resolved by type from Koin, so if any is not registered, the first request
     * for GalvenorOperations fails.
     */
    private fun Scope.createGalvenorOperations() = GalvenorOperations(
        galvenorInteractor = get(),
        getProfileInteractor = get(),
        languageProvider = get(),
        resourceManager = get()
    )
}
