/*
 * Koin module; @ComponentScan pulls in annotated classes from this package without explicit
 * declarations.
 */
package ru.belnolor.radar.di.dependencies.presentation.module

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class RadarHostModule
