/*
 * Registers PdfRepository as a Koin factory, so each resolution builds a new PdfRepositoryImpl
 * over whatever FileLoaderConfig.loader holds at that moment.
 */
package ru.belnolor.deli_webview.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.deli_webview.data.PdfRepositoryImpl
import ru.belnolor.deli_webview.domain.PdfRepository
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig

public object DataDependencies {

    fun registerPdfRepository(module: Module): KoinDefinition<PdfRepository> {
        return module.factory<PdfRepository> {
            PdfRepositoryImpl(
                fileLoader = FileLoaderConfig.loader,
            )
        }
    }
}
