/*
 * A Koin module for the scanner's presentation layer that hands view model declarations to
 * PresentationDependencies. The getter builds a new module on each read.
 */
package ru.belnolor.qr_scanner.di

import org.koin.core.module.Module
import ru.belnolor.qr_scanner.di.dependencies.PresentationDependencies

object QrScannerFeatureModule {

    val module: Module
        get() = org.koin.dsl.module {
            PresentationDependencies.declareViewModel(this)
        }
}
