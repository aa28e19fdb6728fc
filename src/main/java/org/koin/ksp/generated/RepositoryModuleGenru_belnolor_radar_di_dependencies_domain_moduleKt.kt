/*
 * Registers the radar setup repository in Koin as one shared RadarSetupRepoImpl. It is built on
 * first lookup from a SharedPreferences instance that another loaded module must supply.
 */
package org.koin.ksp.generated

import android.content.SharedPreferences

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.radar.data.repo.RadarSetupRepoImpl
import ru.belnolor.radar.di.dependencies.domain.modulu435.RepositoryModule
import ru.belnolor.radar.domain.repo.RadarSetupRepo

public fun RepositoryModule.getRepositoryModule(): Module = repositoryModule()

public fun repositoryModule(): Module = module(createdAtStart = false) {
    registerRepositoryDefinitions(module = this)
}

private fun registerRepositoryDefinitions(module: Module) {
    // bind lets callers ask for the RadarSetupRepo interface and receive this same singleton
    // instead of a second copy.
    module.single { parameters ->
        createSetupRepo(this, parameters)
    } bind RadarSetupRepo::class
}

private fun createSetupRepo(_scope: Scope, `_$params`: ParametersHolder) = RadarSetupRepoImpl(`_scope`.get<SharedPreferences>())
