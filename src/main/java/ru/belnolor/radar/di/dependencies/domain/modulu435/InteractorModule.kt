/*
 * Koin annotation module whose scan collects annotated classes in this package.
 */
package ru.belnolor.radar.di.dependencies.domain.modulu435

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class InteractorModule
