/*
 * Wires the safety-check domain layer into Koin as lazily built singletons: a RootBeer from a
 * DomainModule method, a status provider, an install-source checker, an interactor and a manager.
 * Definitions are registered in this order, but each get() is resolved only when an instance is
 * first created. So the order of registration does not fix the order of construction.
 */
package org.koin.ksp.generated

import com.scottyab.rootbeer.RootBeer

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.safety_check.di.module.DomainModule
import ru.belnolor.safety_check.domain.InstallSourceChecker
import ru.belnolor.safety_check.domain.SafetyCheckInteractor
import ru.belnolor.safety_check.domain.SafetyCheckInteractorImpl
import ru.belnolor.safety_check.domain.SafetyCheckManager
import ru.belnolor.safety_check.domain.provider.SafetyStatusProvider
import ru.belnolor.safety_check.domain.provider.SafetyStatusProviderImpl

/**
 * Koin module Module for DomainModule
 */
fun DomainModule.safetyCheckDomainModuleOf(): Module = createSafetyCheckDomainModule()
    
fun createSafetyCheckDomainModule(): Module = module(createdAtStart=false) {
    registerSafetyCheckDomainDefinitions(this)
}
    
private fun registerSafetyCheckDomainDefinitions(module : Module) {
    // The RootBeer lambda captures this one DomainModule instance, so its createRootBeer method
    // supplies the object, with one argument resolved from the container.
    val domainModule = DomainModule()
    val rootBeerDefinition: Definition<RootBeer> = {
        domainModule.createRootBeer(get())
    }
    module.single(definition = rootBeerDefinition) bind RootBeer::class
    val safetyStatusProviderDefinition: Definition<SafetyStatusProviderImpl> = {
        SafetyStatusProviderImpl(get())
    }
    // Bound to SafetyStatusProvider, so consumers that ask for the interface receive this
    // implementation.
    module.single(definition = safetyStatusProviderDefinition) bind SafetyStatusProvider::class
    val installSourceCheckerDefinition: Definition<InstallSourceChecker> = {
        InstallSourceChecker(get())
    }
    module.single(definition = installSourceCheckerDefinition)
    val safetyCheckInteractorDefinition: Definition<SafetyCheckInteractorImpl> = {
        SafetyCheckInteractorImpl(get(),get())
    }
    // Exposed through SafetyCheckInteractor. Its two dependencies come from the container by type.
    module.single(definition = safetyCheckInteractorDefinition) bind SafetyCheckInteractor::class
    val safetyCheckManagerDefinition: Definition<SafetyCheckManager> = {
        SafetyCheckManager(get(),get())
    }
    module.single(definition = safetyCheckManagerDefinition)
}
