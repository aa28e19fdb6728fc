/*
 * Koin module exposing the restore-account error mapper to other features.
 */
package ru.belnolor.registration.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import ru.belnolor.registration.data.mapper.RestoreAccountErrorDtoMapper

object RegistrationFeatureApiModule {

    fun getModule() = module {
        registerRestoreAccountErrorDtoMapper()
    }

    private fun Module.registerRestoreAccountErrorDtoMapper() {
        // Registered as a factory, so each injection gets a new mapper instance.
        factoryOf(::RestoreAccountErrorDtoMapper)
    }
}
