/*
 * Registers a Koin module that builds the demo-modules view model, with its UI mapper and both
 * repositories constructed in place from injected dependencies. The source repository reads
 * preferences under the demoModules qualifier. The modules API is created from the injected
 * Retrofit instance.
 */
package ru.belnolor.demo_modules.di

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.demo_modules.data.api.DemoModulesApi
import ru.belnolor.demo_modules.data.repo.DemoModulesRepo
import ru.belnolor.demo_modules.data.repo.DemoModulesSourceRepo
import ru.belnolor.demo_modules.presentation.DemoModulesViewModel
import ru.belnolor.demo_modules.presentation.mapper.DemoModulesUiDataMapper

object DemoModulesFeatureModule {

    fun module(): Module {
        return module {
            // Because this is a factory, every request builds a new view model along with its own
            // mapper and repository instances, so none of them is shared between screens.
            factory {
                DemoModulesViewModel(
                    uiDataMapper = DemoModulesUiDataMapper(
                        resourceManager = get(),
                        commonUiBlockMapper = get()
                    ),
                    sourceRepo = DemoModulesSourceRepo(
                        apiUrl = get(),
                        prefs = get(qualifier = PrefsQualifiers.demoModules)
                    ),
                    repo = DemoModulesRepo(
                        api = get<Retrofit>().create(DemoModulesApi::class.java),
                        assetReader = get(),
                        moduleDtoMapper = get()
                    ),
                    dispatchers = get(),
                    coroutineRunner = get()
                )
            }
        }
    }
}
