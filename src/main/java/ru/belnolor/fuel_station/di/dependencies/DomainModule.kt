/*
 * Annotated marker from which KSP builds the fuelStationDomainModuleOf extension.
 */
package ru.belnolor.fuel_station.di.dependencies

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@ComponentScan
@Module
class DomainModule
