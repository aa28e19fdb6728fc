/*
 * Builds the feature's Koin module. The module DSL lambda passes its receiver to registerModules,
 * which adds the PDF repository factory and then the presentation factories.
 */
package ru.belnolor.deli_webview.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.deli_webview.di.dependencies.DataDependencies
import ru.belnolor.deli_webview.di.dependencies.PresentationDependencies

public object DeliWebViewFeatureModule {

    private fun registerModules(module: Module) {
        DataDependencies.registerPdfRepository(module)
        PresentationDependencies.registerPresentation(module)
    }

    fun createModule(): Module {
        return module { registerModules(this) }
    }
}
