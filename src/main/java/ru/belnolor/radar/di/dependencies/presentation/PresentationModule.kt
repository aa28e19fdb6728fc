/*
 * Declares a Koin module with no definitions and no component scan.
 */
package ru.belnolor.radar.di.dependencies.presentation

import org.koin.core.annotation.Module

@Module
class PresentationModule
