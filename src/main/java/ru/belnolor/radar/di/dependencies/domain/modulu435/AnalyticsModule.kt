/*
 * Without a value, @ComponentScan has Koin's processor register annotated classes from this
 * package.
 */
package ru.belnolor.radar.di.dependencies.domain.modulu435

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class AnalyticsModule
