/*
 * Empty marker from which KSP generates the navigationKoinModule extension.
 */
package ru.belnolor.fuel_station.di.dependencies

import org.koin.core.annotation.Module

@Module
class NavigationModule
