/*
 * Annotated marker that makes KSP collect Koin definitions from this package.
 */
package ru.belnolor.fuel_station.di.dependencies.fuels

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class FuelsPresentationModule
