/*
 * Builds a Koin module that binds app-info, dispatcher, debug shaker, router and domain-provider
 * interfaces to their production implementations. When the object is invoked, it creates the
 * module and hands the module DSL to registerDefinitions. Every definition there goes through a
 * private create function that receives the resolving scope and parameters. None of those
 * functions reads its scope or parameters; each builds its implementation with no arguments. The
 * time feature's module is pulled in through includes, so loading this module loads its
 * definitions too.
 */
package ru.belnolor.app.di

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.app.data.AdditionalDomainsProviderImpl
import ru.belnolor.app.data.interactor.DebugShakerProdImpl
import ru.belnolor.app.navigation.DebugFeatureRouterProdImpl
import ru.belnolor.app.navigation.DemoModulesRouterProdImpl
import ru.belnolor.app.providers.AppInfoProviderImpl
import ru.belnolor.debug.data.AdditionalDomainsProvider
import ru.belnolor.debug.domain.interactor.DebugShaker
import ru.belnolor.debug.domain.interactor.DebugShakerPublisher
import ru.belnolor.debug.navigation.DebugFeatureRouter
import ru.belnolor.debug.navigation.DemoModulesRouter
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.time.di.TimeFeatureApiModule
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

object AppModuleEnvironmentSpecific : EnvironmentModule {
    private fun registerDefinitions(module: Module) {
        // Factory definitions build a new instance on each resolution, so callers never share
        // AppInfoProvider or DispatchersProvider objects.
        module.factory<AppInfoProvider> { createAppInfoProvider(scope = this, params = it) }
        module.factory<DispatchersProvider> { createDispatchersProvider(scope = this, params = it) }

        // Because the time feature's module is included rather than loaded separately, its
        // definitions arrive whenever this module is loaded.
        module.includes(TimeFeatureApiModule.createModule())

        // One shaker instance serves both as the shaker and as its event publisher
        module.single<DebugShakerProdImpl> { createDebugShakerProdImpl(scope = this, params = it) }
            .binds(arrayOf(DebugShaker::class, DebugShakerPublisher::class))

        // Singles are created once per container and reused afterwards. With createdAtStart false,
        // each is built lazily on its first request.
        module.single<DebugFeatureRouter> { createDebugFeatureRouter(scope = this, params = it) }
        module.single<DemoModulesRouter> { createDemoModulesRouter(scope = this, params = it) }
        module.single<AdditionalDomainsProvider> {
            createAdditionalDomainsProvider(scope = this, params = it)
        }
    }

    private fun createAppInfoProvider(scope: Scope, params: ParametersHolder): AppInfoProvider =
        AppInfoProviderImpl()

    private fun createDispatchersProvider(scope: Scope, params: ParametersHolder): DispatchersProvider =
        DispatchersProviderImpl()

    private fun createDebugShakerProdImpl(scope: Scope, params: ParametersHolder): DebugShakerProdImpl =
        DebugShakerProdImpl()

    private fun createDebugFeatureRouter(scope: Scope, params: ParametersHolder): DebugFeatureRouter =
        DebugFeatureRouterProdImpl()

    private fun createDemoModulesRouter(scope: Scope, params: ParametersHolder): DemoModulesRouter =
        DemoModulesRouterProdImpl()

    private fun createAdditionalDomainsProvider(
        scope: Scope,
        params: ParametersHolder,
    ): AdditionalDomainsProvider = AdditionalDomainsProviderImpl()

    override fun invoke(): Module {
        return module(createdAtStart = false) {
            registerDefinitions(module = this)
        }
    }
}
