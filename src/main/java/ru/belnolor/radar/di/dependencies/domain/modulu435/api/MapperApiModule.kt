/*
 * Annotation module whose generated mapperApiKoinModule is included by RadarFeatureApiModule.
 */
package ru.belnolor.radar.di.dependencies.domain.modulu435.api

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class MapperApiModule
