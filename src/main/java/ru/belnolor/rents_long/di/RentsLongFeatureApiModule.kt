/*
 * Builds a Koin module with the feature's public pieces. The router implementation is resolvable
 * through its interface. The domain header request validator is registered under a qualifier, so
 * it can sit beside other validators of the same type.
 */
package ru.belnolor.rents_long.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.rents_long.data.network.api.interceptor.RentLongDomainHeaderRequestValidator
import ru.belnolor.rents_long.navigation.RentsLongFeatureRouterImpl
import ru.belnolor.rents_long_api.navigation.RentsLongFeatureRouter

object RentsLongFeatureApiModule {

    fun createModule(): Module = module {
        declareDefinitions(this)
    }

    private fun declareDefinitions(module: Module) = with(module) {
        // singleOf creates one shared instance through the constructor reference, and bind also
        // makes it resolvable as RentsLongFeatureRouter.
        singleOf(::RentsLongFeatureRouterImpl) bind RentsLongFeatureRouter::class

        // Lookups must pass named<RentLongDomainHeaderRequestValidator>() to get this instance,
        // because an unqualified request for the validator type will not match it.
        single<DomainHeaderRequestValidator>(named<RentLongDomainHeaderRequestValidator>()) { createHeaderRequestValidator() }
    }

    private fun Scope.createHeaderRequestValidator(): DomainHeaderRequestValidator {
        return RentLongDomainHeaderRequestValidator()
    }

}
