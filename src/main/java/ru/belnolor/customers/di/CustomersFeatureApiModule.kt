/*
 * Builds the Koin module that exposes the customers feature: a singleton router bound to its
 * interface, and a request validator registered under a qualifier named after its concrete class.
 * Neither definition is created when Koin starts; each is built on first lookup.
 */
package ru.belnolor.customers.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.customers.data.network.api.interceptor.CustomersDomainHeaderRequestValidator
import ru.belnolor.customers.navigation.CustomersFeatureRouter
import ru.belnolor.customers.navigation.CustomersFeatureRouterImpl
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

object CustomersFeatureApiModule {

    fun createModule(): Module = module(createdAtStart = false) {
        registerFeatureBindings()
    }

    private fun Module.registerFeatureBindings() {
        singleOf(::CustomersFeatureRouterImpl) bind CustomersFeatureRouter::class
        // The qualifier lets several DomainHeaderRequestValidator singletons coexist, so resolving
        // this one requires named<CustomersDomainHeaderRequestValidator>().
        single<DomainHeaderRequestValidator>(named<CustomersDomainHeaderRequestValidator>()) { createRequestValidator() }
    }

    private fun Scope.createRequestValidator(): DomainHeaderRequestValidator {
        return CustomersDomainHeaderRequestValidator()
    }
}
