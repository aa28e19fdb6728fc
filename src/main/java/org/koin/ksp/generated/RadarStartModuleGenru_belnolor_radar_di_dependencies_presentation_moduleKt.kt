/*
 * Builds the Koin module for the radar start screen, which holds only one factory definition. Each
 * lookup of RadarStartViewModel, or of BaseViewModel through the bind, creates a new instance from
 * four dependencies resolved out of the requesting scope.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.radar.di.dependencies.presentation.module.RadarStartModule
import ru.belnolor.radar.domain.interactor.RadarSetupInteractor
import ru.belnolor.radar.domain.interactor.RadarStartDateChangePublisher
import ru.belnolor.radar.presentation.start.RadarStartViewModel
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.coroutine.CoroutineRunner

public fun RadarStartModule.getRadarStartModule(): Module = radarStartModule()

public fun radarStartModule(): Module = module(createdAtStart = false) {
    registerStartDefinitions(module = this)
}

private fun registerStartDefinitions(module: Module) {
    module.factory { parameters ->
        createStartViewModel(this, parameters)
    } bind BaseViewModel::class
}

/**
 * None of these four types is declared in this module, so the modules that provide them must be
 * loaded alongside it.
 */
private fun createStartViewModel(_scope: Scope, `_$params`: ParametersHolder) = RadarStartViewModel (
				`_scope`.get<GetUserTimeInteractor>(),
				`_scope`.get<RadarSetupInteractor>(),
				`_scope`.get<RadarStartDateChangePublisher>(),
				`_scope`.get<CoroutineRunner>())
